package app.util;

import androidx.core.content.ContextCompat;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.InputStream;
import java.util.HashMap;

public final class ContactPhotoLoader {
    public final Context context;
    /**
     * Keyed by the number string exactly as passed. Only hits are stored, so numbers with no match
     * are queried again on every call. This class never removes entries.
     */
    public final HashMap<String, Contact> contactCache = new HashMap<>();
    public final ContentResolver resolver;

    public static final String[] CONTACT_PROJECTION = {
        ContactsContract.Contacts._ID,
        ContactsContract.Contacts.DISPLAY_NAME,
        ContactsContract.Contacts.PHOTO_URI
    };

    public ContactPhotoLoader(Context context) {
        // The application context is kept, so neither the loader nor its cache holds on to a
        // shorter-lived context.
        this.context = context.getApplicationContext();
        this.resolver = this.context.getContentResolver();
    }

    /**
     * Retrieves the contact name for a given phone number.
     * @param number The phone number to look up.
     * @return The display name of the contact, or null if not found.
     */
    public final String getDisplayName(String number) {
        Contact contact = findContact(number);
        if (contact != null) {
            return contact.name;
        }
        return null;
    }

    /**
     * Retrieves the contact photo for a given phone number.
     * @param number The phone number to look up.
     * @return A circular Bitmap of the contact photo, or null if not found.
     */
    public final Bitmap loadPhoto(String number) {
        Contact contact = findContact(number);
        if (contact == null) {
            return null;
        }

        String contactId = contact.id;

        // Query the Contacts table directly using the contact ID to get the photo_uri
        Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId);
        Cursor cursor = null;
        Bitmap originalBitmap = null;

        try {
            cursor = resolver.query(contactUri,
                    new String[]{ContactsContract.Contacts.PHOTO_URI},
                    null,
                    null,
                    null);

            // An empty result makes moveToFirst false, and only the first row is read.
            if (cursor != null && cursor.moveToFirst()) {
                int photoUriColumnIndex = cursor.getColumnIndexOrThrow(ContactsContract.Contacts.PHOTO_URI);
                String photoUriString = cursor.getString(photoUriColumnIndex);

                if (photoUriString != null) {
                    InputStream inputStream = resolver.openInputStream(Uri.parse(photoUriString));
                    if (inputStream != null) {
                        originalBitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // decodeStream yields null for data it cannot decode, and cropping only happens on a real
        // bitmap.
        return originalBitmap != null ? circleCrop(originalBitmap) : null;
    }

    /**
     * Crops a given bitmap to a circle shape.
     * @param originalBitmap The bitmap to be cropped.
     * @return A circular bitmap.
     */
    public static Bitmap circleCrop(Bitmap originalBitmap) {
        // The side is the shorter edge. The shader has no matrix, so it draws from the top-left
        // corner: a 200x100 image gives a 100x100 circle cut from its left part.
        int size = Math.min(originalBitmap.getWidth(), originalBitmap.getHeight());
        Bitmap outputBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(outputBitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(originalBitmap,
                Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);

        paint.setAntiAlias(true);
        paint.setShader(shader);

        // The radius equals the center, so the circle touches all four edges. Corners stay
        // transparent because the output is ARGB_8888.
        float center = size / 2f;
        canvas.drawCircle(center, center, center, paint);

        return outputBitmap;
    }

    /**
     * Finds a contact by their phone number.
     * @param phoneNumber The phone number to look up.
     * @return The Contact object if found, or null if not found, on error or if permissions are missing.
     */
    public final Contact findContact(String phoneNumber) {
        if (contactCache.containsKey(phoneNumber)) {
            return contactCache.get(phoneNumber);
        }

        // The cache is checked before the permission. Numbers already found are still returned
        // after the permission is withdrawn.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        // Encoding keeps characters such as '+' or '#' intact inside the path segment.
        Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        Cursor cursor = null;
        
        try {
            cursor = resolver.query(lookupUri, CONTACT_PROJECTION, null, null, null);
            // When several contacts share the number, only the first row is used.
            if (cursor != null && cursor.moveToFirst()) {
                String id = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                String name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                Contact contact = new Contact(id, name, phoneNumber);
                contactCache.put(phoneNumber, contact);
                return contact;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }
}
