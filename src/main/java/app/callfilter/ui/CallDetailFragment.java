/*
 * Shows the details of one phone number: a contact name or a label, the country, a coloured
 * status, a flag, a photo, and that number's call log. onViewCreated assigns the view fields and
 * photoHelper before calling displayNumber with the formatted number from the arguments. It then
 * feeds the history list from a Room LiveData over log_entity, which reruns whenever that table
 * changes. A contacts ContentObserver is registered there and removed in onDestroyView. blockOrLog
 * builds a call rule and either queues a database task or waits on a shared LiveData.
 */
package app.callfilter.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import app.core.CallContext;
import app.core.MultiTypeHolder;
import app.util.ContactPhotoLoader;
import app.ui.FocusChangeDispatcher;

import entity.RuleEntry;
import enums.RuleAction;
import enums.RuleCategory;
import enums.RuleOption;
import enums.RuleType;
import app.util.RuleDialogCallback;
import androidx.core.content.ContextCompat;
import viewmodel.CallRepository;
import app.data.RuleRepository;
import log.LogDao;
import app.callfilter.dao.QueryCallable;

import com.sytanex.prefixebloqueur.R;
import com.sytanex.prefixebloqueur.db.CallFilterDatabase;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

public class CallDetailFragment extends Fragment {
    // Number prefixes treated as telemarketing (shown as spam)
    public static final List<String> CANVASSER_PREFIXES = Arrays.asList(
            "+33162",
            "+33163",
            "+33270",
            "+33271",
            "+33377",
            "+33378",
            "+33424",
            "+33425",
            "+33568",
            "+33569",
            "+33948",
            "+339475",
            "+339476",
            "+339477",
            "+339478",
            "+339479",
            "+33949"
    );

    /**
     * Numbers starting with one of these get the verified status in displayNumber, but only when
     * they are neither a contact nor matched by CANVASSER_PREFIXES, which are checked first.
     */
    public static final List<String> VERIFIED_PREFIXES = Arrays.asList(
            "+33000000000000"
            ,"+330000000000"
    );

    public TextView titleText;
    public TextView numberText;
    public TextView statusText;
    public ImageView photoView;
    public ImageView callButton;
    public ImageView smsButton;
    public ImageView flagView;

    public androidx.cardview.widget.CardView actionCard;
    public androidx.cardview.widget.CardView contactCard;
    public androidx.cardview.widget.CardView unknownCard;

    public CallRepository detailsViewModel;
    public ContactPhotoLoader photoHelper;
    public RuleDialogCallback logAdapter;
    public RuleRepository filterViewModel;
    /**
     * Set first from getContext() and then from the view's context. blockOrLog casts it to
     * LifecycleOwner, so it has to be one there or that cast throws ClassCastException.
     */
    public Context context;
    public RecyclerView logList;

    /**
     * Built with a main-looper Handler, so its change callbacks arrive on the UI thread. It is
     * kept as a single field so the same instance can be unregistered in onDestroyView.
     */
    public final ContactsObserver contactObserver =
            new ContactsObserver(this, new Handler(Looper.getMainLooper()));

    public LinearLayout footerLayout;


    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.callfilter_fragment_call_details, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        context = getContext();
        detailsViewModel = new ViewModelProvider(requireActivity()).get(CallRepository.class);
        // photoHelper must exist before displayNumber runs below, since it does the contact
        // lookups there.
        photoHelper = new ContactPhotoLoader(context);
        logAdapter = new RuleDialogCallback(requireActivity(), photoHelper, detailsViewModel);

        context = view.getContext();
        filterViewModel = new ViewModelProvider(requireActivity()).get(RuleRepository.class);

        // displayNumber reads these fields, so they have to be found before the arguments are
        // processed.
        unknownCard = view.findViewById(R.id.unknown_contact_card);
        contactCard = view.findViewById(R.id.known_contact_card);

        titleText = view.findViewById(R.id.title_text);
        numberText = view.findViewById(R.id.number_text);
        statusText = view.findViewById(R.id.status_text);
        photoView = view.findViewById(R.id.photo_view);
        callButton = view.findViewById(R.id.call_button);
        smsButton = view.findViewById(R.id.sms_button);
        actionCard = view.findViewById(R.id.action_card);

        ImageView infoButton = view.findViewById(R.id.info_button);
        flagView = view.findViewById(R.id.flag_view);
        footerLayout = view.findViewById(R.id.footer_layout);


        CardView unknownCard = view.findViewById(R.id.unknown_contact_card);
        CardView knownCard = view.findViewById(R.id.known_contact_card);


        callButton.setOnClickListener(new CallActionListener(this, 0));
        smsButton.setOnClickListener(new CallActionListener(this, 1));
        actionCard.setOnClickListener(new CallActionListener(this, 2));
        footerLayout.setOnClickListener(new CallActionListener(this, 3));
        infoButton.setOnClickListener(new CallActionListener(this, 4));

        Bundle args = getArguments();
        if (args != null) {
            String number = args.getString("number");
            String formattedNumber = args.getString("numberFormated");
            // The formatted string drives what is displayed, while the raw number decides which
            // actions are enabled and which log rows are queried.
            displayNumber(formattedNumber);

            // A number is usable unless it is null, empty or made only of ASCII letters: "Private"
            // fails, while "+33612345678" and "abc1" pass.
            boolean isValid = number != null && !number.isEmpty() && !number.matches("[a-zA-Z]+");

            unknownCard.setEnabled(isValid);
            callButton.setEnabled(isValid);
            smsButton.setEnabled(isValid);
            infoButton.setEnabled(isValid);
            actionCard.setEnabled(isValid);

            // Disabled controls are dimmed to 20% opacity.
            float alpha = isValid ? 1.0f : 0.2f;
            unknownCard.setAlpha(alpha);
            callButton.setAlpha(alpha);
            smsButton.setAlpha(alpha);
            infoButton.setAlpha(alpha);
            actionCard.setAlpha(alpha);
        }

        // With no arguments, enabled state and alpha are never set, so the controls keep their
        // layout defaults.
        unknownCard.setOnClickListener(new CardClickListener(this, args, 0));
        knownCard.setOnClickListener(new CardClickListener(this, args, 1));
        logList = view.findViewById(R.id.log_list);
        // From here detailsViewModel is the fragment-scoped CallRepository, a separate instance
        // from the activity-scoped one given to logAdapter above.
        detailsViewModel = new ViewModelProvider(this).get(CallRepository.class);

        ContactPhotoLoader photoLoader = new ContactPhotoLoader(requireContext());

        ListFactory leftFactory = new ListFactory(4);

        Context adapterContext = requireContext();
        Resources resources = getResources();
        CallContext callContext = new CallContext(resources, photoLoader);

        ListFactory rightFactory = new ListFactory(1);

        CallRepository callRepository = detailsViewModel;
        CallHistoryAdapter adapter = new CallHistoryAdapter(adapterContext, callContext, rightFactory, leftFactory, callRepository);
        logList.setAdapter(adapter);

        RecyclerView recyclerView = logList;
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(layoutManager);

        if (args != null) {
            String phoneNumber = args.getString("number");
            // The repository's dataSource wraps the DAO, and its target must be a LogDao for this
            // cast.
            LogDao dao = (LogDao) detailsViewModel.dataSource.target;

            String sql = "SELECT * FROM log_entity WHERE number = ? ORDER BY id DESC";
            // Pooled Room query with one bind slot. A null number goes through bindNull, and since
            // SQL's number = NULL is never true, the list then stays empty.
            RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
            if (phoneNumber == null) {
                statement.bindNull(1);
            } else {
                statement.bindString(1, phoneNumber);
            }

            // The invalidation tracker reruns queryCallable and posts a fresh list whenever
            // log_entity is written, so new calls show up without a manual refresh.
            InvalidationTracker tracker = ((RoomDatabase) dao.database).getInvalidationTracker();
            String trackedTable = "log_entity";

            String[] tables = new String[]{trackedTable};

            QueryCallable queryCallable = new QueryCallable(dao, statement, 0);
            // false means the query is not wrapped in a database transaction.
            boolean inTransaction = false;
            LiveData livedata = tracker.createLiveData(
                    tables,
                    inTransaction,
                    queryCallable
            );

            LogListObserver observer = new LogListObserver(this, adapter, 0);
            // Tied to this view, so the observer goes with it when the screen is left.
            livedata.observe(getViewLifecycleOwner(), observer);
        }

        // notifyDescendants true makes a change to any URI below Contacts.CONTENT_URI reach
        // contactObserver as well.
        if (getContext() != null) {
            ContentResolver contentResolver = getContext().getContentResolver();
            Uri uri = ContactsContract.Contacts.CONTENT_URI;
            boolean notifyDescendants = true;
            ContactsObserver observer = contactObserver;
            contentResolver.registerContentObserver(uri,
                    notifyDescendants,
                    observer);
        }
        view.setOnFocusChangeListener(new FocusChangeDispatcher(this, 2));
    }

    /**
     * Expects the view fields and photoHelper to be set already. A null or empty number shows the
     * unknown state and returns before any lookup.
     */
    public final void displayNumber(String number) {
        if (number == null || number.isEmpty()) {
            titleText.setText("Inconnu");
            numberText.setText("introuvable");
            statusText.setText("Inconnu - Non v\u00e9rifi\u00e9");
            unknownCard.setVisibility(View.VISIBLE);
            contactCard.setVisibility(View.GONE);
            return;
        }


        // Lookup failures are printed and treated as not a contact, so the rest of the screen
        // still fills in.
        boolean isContact = false;
        String contactName = null;
        Bitmap contactPhoto = null;
        try {
            isContact = photoHelper.findContact(number) != null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isContact) {
            try {
                contactName = photoHelper.getDisplayName(number);
                contactPhoto = photoHelper.loadPhoto(number);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A contact without a readable name falls back to the prefix label. Matching is a plain
        // startsWith on the shown string, so "+33162..." is a canvasser, but the same number
        // written with spaces or a leading 0 is not.
        if (isContact && contactName != null) {
            titleText.setText(contactName);
        } else {
            String title = CANVASSER_PREFIXES.stream()
                    .anyMatch(p -> number.startsWith(p)) ? "D\u00e9marcheur(s)" : "Non r\u00e9pertori\u00e9";
            titleText.setText(title);
        }

        numberText.setText(number);

        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

        String countryName = "Inconnu";
        try {
            // With an empty default region, only numbers carrying their own country code, such as
            // a leading +, parse. Others throw, and the country stays Inconnu.
            PhoneNumber phoneNumber = phoneUtil.parse(number, "");
            String regionCode = phoneUtil.getRegionCodeForNumber(phoneNumber);

            if (regionCode != null && !regionCode.isEmpty()) {
                // A country-only Locale names the region in the device's default language; for
                // example, region FR gives France under an English locale.
                Locale locale = new Locale("", regionCode);
                countryName = locale.getDisplayCountry();
            }
        } catch (NumberParseException e) {
            e.printStackTrace();
        }

        // The order sets precedence: contact, then spam prefixes, then verified prefixes, else
        // unverified. A contact whose number has a canvasser prefix still shows Votre contact.
        String status;
        if (isContact) {
            status = "Votre contact";
        } else if (CANVASSER_PREFIXES.stream().anyMatch(number::startsWith)) {
            status = "Spam";
        } else if (VERIFIED_PREFIXES.stream().anyMatch(number::startsWith)) {
            status = "V\u00e9rifi\u00e9";
        } else {
            status = "Non v\u00e9rifi\u00e9";
        }
        statusText.setText(countryName + " - " + status);

        // The number is parsed again for the flag. Region FR maps to drawable flag_fr; a region
        // with no such drawable (getIdentifier returns 0) or a parse failure shows
        // flag_placeholder.
        PhoneNumberUtil phoneUtil2 = PhoneNumberUtil.getInstance();

        try {
            PhoneNumber phoneNumber = phoneUtil2.parse(number, "");
            String regionCode = phoneUtil2.getRegionCodeForNumber(phoneNumber);

            int resId;
            if (regionCode == null || regionCode.isEmpty()) {
                resId = R.drawable.flag_placeholder;
            } else {
                String resName = "flag_" + regionCode.toLowerCase(Locale.ROOT);
                resId = getResources().getIdentifier(resName, "drawable", context.getPackageName());

                if (resId == 0) {
                    resId = R.drawable.flag_placeholder;
                }
            }

            flagView.setImageResource(resId);
            flagView.setVisibility(View.VISIBLE);

        } catch (NumberParseException e) {
            e.printStackTrace();
            flagView.setImageResource(R.drawable.flag_placeholder);
            flagView.setVisibility(View.VISIBLE);
        }

        // Each of the four status strings above maps to one colour, so the text colour is set on
        // every call.
        if ("V\u00e9rifi\u00e9".equalsIgnoreCase(status)) {
            statusText.setTextColor(ContextCompat.getColor(getContext(), R.color.vert));
        } else if ("Votre contact".equalsIgnoreCase(status)) {
            statusText.setTextColor(ContextCompat.getColor(getContext(), R.color.blue));
        } else if ("Spam".equalsIgnoreCase(status)) {
            statusText.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
        } else if ("Non v\u00e9rifi\u00e9".equalsIgnoreCase(status)) {
            statusText.setTextColor(ContextCompat.getColor(getContext(), R.color.orange));
        }


        // Contacts get their circle-cropped photo or a generic icon. Non-contacts get a red cancel
        // icon for canvasser prefixes, otherwise the generic icon with any tint left by an earlier
        // red display cleared.
        if (isContact && contactName != null) {
            if (contactPhoto != null) {
                contactPhoto = ContactPhotoLoader.circleCrop(contactPhoto);
                photoView.setImageBitmap(contactPhoto);
            } else {
                photoView.setImageResource(R.drawable.ic_contact);
            }
        } else {
            if (CANVASSER_PREFIXES.stream().anyMatch(number::startsWith)) {
                photoView.setImageResource(R.drawable.cancel);
                photoView.setColorFilter(ContextCompat.getColor(getContext(), R.color.accent_red));
            } else {
                photoView.clearColorFilter();
                photoView.setImageResource(R.drawable.ic_contact);
            }
        }

        // The card choice uses isContact alone, so a contact without a name still gets the known
        // card.
        if (isContact) {
            unknownCard.setVisibility(View.GONE);
            contactCard.setVisibility(View.VISIBLE);
        } else {
            unknownCard.setVisibility(View.VISIBLE);
            contactCard.setVisibility(View.GONE);
        }
    }

    /**
     * When isBlocking is true, DbTask runs on the database's shared pool. Otherwise the shared
     * LiveData from MultiTypeHolder is observed with the context as owner. The entry is always
     * built for SIM1 calls.
     */
    public final void blockOrLog(RuleDialogCallback logAdapter, String PK, RuleAction action, RuleType type, boolean isBlocking) {
        RuleOption direction = RuleOption.CALL;
        RuleCategory category = RuleCategory.SIM1;
        RuleEntry entry = new RuleEntry(null, type, action, category, direction, PK, "", true, 0);
        // The rule's label comes from the type's string resource.
        RuleAddCallback listener = new RuleAddCallback(this, logAdapter, entry, getString(type.labelRes), PK);

        if (isBlocking) {
            ExecutorService executor = CallFilterDatabase.executor;
            DbTask task = new DbTask(this, type, PK, 0);
            executor.execute(task);
        } else {
            CallFilterDatabase providerdatabse = CallFilterDatabase.getInstance(context);
            MultiTypeHolder providerOK = MultiTypeHolder.getInstance(providerdatabse);
            LiveData liveFilter = (LiveData) providerOK.secondary;
            // The observation lasts as long as that owner, not as long as this fragment's view.
            LifecycleOwner owner = (LifecycleOwner) context;
            ListObserver judgment = new ListObserver(this, entry, listener, liveFilter, 1);
            liveFilter.observe(owner, judgment);
        }
    }


    /**
     * Undoes the registration made in onViewCreated, so contact changes stop reaching this
     * fragment once its view is gone.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (getContext() != null)
            getContext().getContentResolver().unregisterContentObserver(contactObserver);
    }

}
