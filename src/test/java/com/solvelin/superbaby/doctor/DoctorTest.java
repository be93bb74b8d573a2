/*
 * Exercises the doctor directory reached from the home screen once the first region in the region
 * dialog is picked. homeInHongKong gives every test its starting home screen. names reads the list
 * by binding each adapter position into a fresh view holder, and openDoctor lays the list out so a
 * row can be tapped. The tests cover the six-row list with its filters and search, the information
 * tab and the counted detail view, and the address lookup. For the lookup, DeviceGeocoder replaces
 * the platform geocoder, so the map screen's lookup service resolves a place the test registers.
 */
package com.solvelin.superbaby.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.solvelin.superbaby.R;
import com.solvelin.superbaby.Screen;
import com.solvelin.superbaby.SuperBabyActivity;

import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.solvelin.location.AddressIntentService;
import com.solvelin.location.LocationActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;

/** After Hong Kong is picked in the home's region dialog, its doctor button opens the doctors. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DoctorTest extends Screen {

    /** Opens the app (no account yet) and picks Hong Kong in the region dialog it asks with. */
    private static SuperBabyActivity homeInHongKong() throws Exception {
        // The app starts with no account and asks for a region in a fragment tagged
        // dlg_tag_region, so the wait is for that tag to appear.
        SuperBabyActivity home = Screen.launch();
        Screen.runServicesUntil(() -> home.getSupportFragmentManager().findFragmentByTag("dlg_tag_region") != null, 15000);
        AlertDialog dialog = (AlertDialog) Screen.dialog(home, "dlg_tag_region");
        // The item at position 0 of the dialog's list is chosen; the short settle lets the choice
        // register before the dialog is confirmed.
        shadowOf(dialog.getListView()).performItemClick(0);
        Screen.settle(100);
        Screen.confirm(dialog);
        // The home counts as ready once its dump shows a "Doctors" label.
        Screen.runServicesUntil(() -> Screen.dump(home).contains("\"Doctors\""), 15000);
        return home;
    }

    /** The doctor names the list holds, as its rows show them. */
    private static List<String> names(DoctorActivity doctors) {
        RecyclerView rows = (RecyclerView) doctors.findViewById(R.id.IncludeScrollRecyclerView);
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter adapter = rows.getAdapter();
        // Each position is bound into a newly created holder instead of reading on-screen
        // children, so every item counts even when the list has no layout; holders without an
        // itemNameView are skipped, so only rows that carry a name are returned.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView name = (TextView) holder.itemView.findViewById(R.id.itemNameView);
            if (name != null) {
                out.add(name.getText().toString());
            }
        }
        return out;
    }

    /** All of the region's doctors; gender, specialty and district filters; a name search (the search view's submit). */
    @Test
    public void browseFilterAndSearchDoctors() throws Exception {
        SuperBabyActivity home = homeInHongKong();
        // A controller is kept instead of a plain started activity so newIntent can later deliver
        // the search intent to this same screen.
        ActivityController<DoctorActivity> controller =
                Screen.startController(DoctorActivity.class, Screen.tapIntent(home, "btn_tag_doctor", DoctorActivity.class));
        DoctorActivity doctors = controller.get();
        // The region's unfiltered list holds six doctors.
        Screen.runServicesUntil(() -> names(doctors).size() == 6, 15000);
        assertEquals("Chan Tai Man", names(doctors).get(0));

        // The filters narrow each other: gender item 2 leaves three doctors, item 2 of the third
        // spinner drops Lam Wing Yan, and item 4 of the first spinner leaves only Lee Mei Ling;
        // each wait compares the exact list in order.
        Spinner gender = (Spinner) doctors.findViewById(R.id.spinner_second);
        gender.setSelection(2);
        Screen.runServicesUntil(() -> names(doctors).equals(Arrays.asList("Lee Mei Ling", "Ho Siu Fan", "Lam Wing Yan")), 15000);
        ((Spinner) doctors.findViewById(R.id.spinner_third)).setSelection(2);
        Screen.runServicesUntil(() -> names(doctors).equals(Arrays.asList("Lee Mei Ling", "Ho Siu Fan")), 15000);
        ((Spinner) doctors.findViewById(R.id.spinner_first)).setSelection(4);
        Screen.runServicesUntil(() -> names(doctors).equals(Arrays.asList("Lee Mei Ling")), 15000);

        // The query arrives as an ACTION_SEARCH intent carrying SearchManager.QUERY; "wong" finds
        // Wong Ka Ho, who was filtered out above, so the search result is not limited by the
        // earlier spinner choices.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "wong"));
        Screen.runServicesUntil(() -> names(doctors).equals(Arrays.asList("Wong Ka Ho")), 15000);
    }

    /** The emergency information tab; a doctor's details from the list (the server counts the view). */
    @Test
    public void informationTabAndDoctorDetails() throws Exception {
        SuperBabyActivity home = homeInHongKong();
        DoctorActivity doctors = Screen.tap(home, "btn_tag_doctor", DoctorActivity.class);
        Screen.runServicesUntil(() -> names(doctors).size() == 6, 15000);

        ((ViewPager) doctors.findViewById(R.id.IncludeViewPager)).setCurrentItem(1);
        // Page 1 of the pager is the information tab; the wait covers its load before the content
        // is checked.
        Screen.runServicesUntil(() -> Screen.shown(doctors).contains("Emergency services"), 15000);
        // The expected text keeps the ampersand escaped as &amp;, as the shown text holds it.
        assertTrue(Screen.shown(doctors).contains("沙田區 Hospital A&amp;E"));

        ((ViewPager) doctors.findViewById(R.id.IncludeViewPager)).setCurrentItem(0);
        // Back on page 0, the list is measured and laid out at 1080x1920 by hand, since
        // findViewHolderForAdapterPosition finds no holder in a list that was never laid out.
        Screen.settle(200);
        RecyclerView rows = (RecyclerView) doctors.findViewById(R.id.IncludeScrollRecyclerView);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // Row 1 is Lee Mei Ling, the doctor whose page is checked below.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        DoctorPageActivity page = Screen.startNext(doctors, DoctorPageActivity.class);
        // the tapped doctor's page (swipeable between the list's doctors); its view is counted on the server after 5 s
        // (a device lays the pager out more than once, and its page counts only once laid out; the host lays out once)
        Screen.settle(300);
        // The forced second layout pass is what lets the pager's current page count as laid out
        // here.
        page.findViewById(R.id.new_content_pager).requestLayout();
        Screen.settle(300);
        // The main looper's clock is moved on by five seconds, so the delayed view count fires
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The store's doctor at index 1 must have exactly 1 view, so a page counted twice fails
        // the wait as surely as one never counted.
        Screen.runServicesUntil(() -> {
            synchronized (server.store) {
                return server.store.doctors.get(1).views == 1;
            }
        }, 15000);
        ViewPager pages = (ViewPager) page.findViewById(R.id.new_content_pager);
        // The pager opens on the tapped row's position, so its current item is 1.
        assertEquals(1, pages.getCurrentItem());
        String screen = Screen.dump(page);
        // The dump indents child views, so the title check includes the exact newline and
        // indentation under the action bar's toolbar.
        assertTrue(screen, screen.contains("Toolbar #action_bar\n            AppCompatTextView \"Lee Mei Ling\"")
                && screen.contains("#addressView \"Address: 20 Hennessy Road\""));
        // each field under its own label, as this doctor's data holds it
        assertTrue(screen, screen.contains("#typeView \"Private doctor\"") && screen.contains("#clinicView \"Harbour Medical Centre\"")
                && screen.contains("#feeView \"Fee: HK$600\"") && screen.contains("#certificateView \"Qualifications: BDS (HK), MDS (Paediatric Dentistry)\"")
                && screen.contains("#scheduleView \"Opening hours: Mon-Sat 10:00-18:00\"") && screen.contains("#expertiseView \"Expertise: Dental\"")
                && !screen.contains("Remarks:"));
    }

    /**
     * A device's geocoder: it knows the places added here by name (the platform's synchronous lookups end in this
     * listener form; Robolectric's own ShadowGeocoder answers only per Geocoder object, and the app makes its own).
     */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * The map is static and shared by every Geocoder object, so a Geocoder the app creates
         * itself still finds the places a test puts here.
         */
        static final Map<String, Address> PLACES = new HashMap<>();

        @Implementation
        protected static boolean isPresent() {
            // Reporting a geocoder as present keeps any caller that checks isPresent from skipping
            // the lookup.
            return true;
        }

        @Implementation
        protected void getFromLocationName(String name, int max, double lowerLeftLat, double lowerLeftLng,
                double upperRightLat, double upperRightLng, Geocoder.GeocodeListener listener) {
            // Only the name is used; max and the bounding box are ignored. An unknown name gives
            // an empty list and a known one a one-element list, and the listener is called before
            // the method returns.
            Address place = PLACES.get(name);
            listener.onGeocode(place == null ? Collections.<Address>emptyList() : Collections.singletonList(place));
        }
    }

    /** The doctor's page as the list opens it for the row at this position. */
    private static DoctorPageActivity openDoctor(SuperBabyActivity home, int pos) throws Exception {
        // Same path as the details test: wait for all six rows, lay the list out at 1080x1920 so
        // holders exist, tap the row at pos and run the page it starts.
        DoctorActivity doctors = Screen.tap(home, "btn_tag_doctor", DoctorActivity.class);
        Screen.runServicesUntil(() -> names(doctors).size() == 6, 15000);
        RecyclerView rows = (RecyclerView) doctors.findViewById(R.id.IncludeScrollRecyclerView);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(pos).itemView.performClick();
        DoctorPageActivity page = Screen.startNext(doctors, DoctorPageActivity.class);
        Screen.settle(300);
        return page;
    }

    /** A tap on the doctor's address asks for the address to look up; its place is shown on the map. */
    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void doctorAddressOnMap() throws Exception {
        // The coordinates are stored under the exact text the edit dialog later confirms; any
        // other string makes the lookup return an empty list.
        Address place = new Address(Locale.US);
        place.setLatitude(22.2783);
        place.setLongitude(114.1747);
        DeviceGeocoder.PLACES.put("20 Hennessy Road", place);
        // Row 1 opens Lee Mei Ling, whose address is the key stored above.
        DoctorPageActivity page = openDoctor(homeInHongKong(), 1);

        Screen.click(page, "Address: 20 Hennessy Road");
        Screen.settle(200);
        // Tapping the address line opens an edit dialog that holds the address without its
        // "Address: " label.
        assertTrue(Screen.dumpDialogs(), Screen.dumpDialogs().contains("EditText \"20 Hennessy Road\""));
        Screen.confirm(page, "dlg_tag_edit_doc_address");
        Screen.settle(100);
        // Confirming the dialog must start LocationActivity, with a title built from "Address of"
        // and the doctor's name, and the dialog's text as the address.
        Intent locate = Screen.nextIntent(page, LocationActivity.class);
        assertEquals("Address of Lee Mei Ling", locate.getStringExtra("location_title"));
        assertEquals("20 Hennessy Road", locate.getStringExtra("address"));

        LocationActivity map = Screen.start(LocationActivity.class, locate);
        Screen.settle(200);
        // The map screen's title must be on screen before the lookup it requested is run.
        assertTrue(Screen.dump(map), Screen.dump(map).contains("\"Address of Lee Mei Ling\""));
        // Robolectric records started services without running them, so recorded starts are
        // drained until the AddressIntentService one turns up, and that service is then created
        // and run by hand.
        Intent lookup = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!AddressIntentService.class.getName().equals(lookup.getComponent().getClassName())) {
            lookup = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        ServiceController<AddressIntentService> service = Robolectric.buildService(AddressIntentService.class, lookup).create();
        service.startCommand(0, 1);
        // A one-element array lets the callback hand the map out; the wait ends once the callback
        // has run and the camera has a position.
        GoogleMap[] shown = new GoogleMap[1];
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> shown[0] = m);
        Screen.idleUntil(() -> shown[0] != null && shown[0].getCameraPosition() != null, 10000);
        // The service is destroyed only after the camera has a position, so its result reaches the
        // map first.
        service.destroy();
        LatLng target = shown[0].getCameraPosition().target;
        // The camera target must match the registered coordinates to within 1e-9, so the place
        // passes from geocoder to map without rounding.
        assertEquals(22.2783, target.latitude, 1e-9);
        assertEquals(114.1747, target.longitude, 1e-9);
    }
}
