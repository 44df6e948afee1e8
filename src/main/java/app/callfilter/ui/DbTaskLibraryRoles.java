/*
 * Runs one background step chosen by kind, taking its operands from first, second and third. For
 * kind 4 it builds an emoji font config from the initializer's context. It then gives the thread
 * pool to the config's loader and registers a callback that reports to fontCallback. Any other
 * kind does nothing.
 */
package app.callfilter.ui;

import java.util.concurrent.ThreadPoolExecutor;

import app.emoji.EmojiInitializer;

import app.font.FontCallback;

/**
 * The library-internal role DbTask held in the first commit: kind 4, EmojiCompat's background
 * font loader under obfuscated names. Nothing in the app reaches it, so this file stays out of the
 * build; DbTask.java keeps the app's roles.
 */
final class DbTaskLibraryRoles {
    public final void run() {
        switch (this.kind) {
            case 4: {
                EmojiInitializer emojiInitializer = (EmojiInitializer)this.first;
                FontCallback fontCallback = (FontCallback)this.second;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor)this.third;
                // This call dereferences the initializer, so a null initializer throws here,
                // before the try, and fontCallback is not told.
                emojiInitializer.getClass();
                // Any failure, including a missing font config, goes to fontCallback.onFailed. The
                // pool is then shut down so that it accepts no further work.
                try {
                    androidx.emoji2.text.f config = FontCallback.createConfig(emojiInitializer.context);
                    // Thrown only to reach the catch below, so the caller hears about it through
                    // onFailed.
                    if (config == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    androidx.emoji2.text.o_2 loader = (androidx.emoji2.text.o_2) config.b;
                    // f is set while holding d's monitor, so the write does not interleave with
                    // other code that locks d.
                    synchronized (loader.d) {
                        loader.f = threadPoolExecutor;
                    }
                    ((androidx.emoji2.text.i_2) config.b).a(new androidx.emoji2.text.k_2(fontCallback, threadPoolExecutor));
                    return;
                }
                catch (Throwable throwable) {
                    fontCallback.onFailed(throwable);
                    threadPoolExecutor.shutdown();
                    return;
                }
            }
        }
    }
}
