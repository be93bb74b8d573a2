/*
 * Shows one doctor's profile from a DoctorData taken from the fragment arguments or from saved
 * state, and can send a read request for that doctor to the server. onCreateView looks up the
 * views and onViewCreated fills them. Each row whose value is empty or the literal text "null" is
 * hidden, and the basic-info and intro cards are hidden when none of their rows show.
 * DoctorPagerAdapter calls scheduleRefresh when this page becomes primary. The shared refreshTask
 * then runs loadDoctorRead five seconds later, unless cancelRefresh or onDestroy removes it first.
 */
package com.solvelin.superbaby.doctor;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.solvelin.account.ui.CommonDialogFragment;
import com.solvelin.json.LibUtils;
import com.solvelin.image.ImageLoaderManager;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.data.DoctorData;

public class DoctorDetailFragment extends Fragment implements View.OnClickListener {

    private CardView basicInfoCard;
    private CardView introCard;

    private DoctorData doctor;

    private TextView titleView;
    private TextView typeView;
    private TextView nameView;
    private TextView clinicView;
    private TextView districtView;
    private LinearLayout infoLayout;
    private TextView feeView;
    private ImageButton callButton;
    private TextView certificateView;
    private TextView licenseView;
    private TextView workExperienceView;
    private TextView consultFeeView;
    private TextView scheduleView;
    private TextView remarkView;

    private TextView awardsView;
    private TextView languagesView;
    private TextView genderView;
    private TextView birthdayView;
    private TextView expertiseView;
    private TextView websiteView;
    private TextView wechatView;
    private TextView weiboView;
    private TextView qqView;

    private TextView educationView;
    private TextView ageRangeView;
    private TextView addressView;
    private TextView introductionView;

    /**
     * One Runnable instance serves both postDelayed and removeCallbacks. It has to be the same
     * object, because removeCallbacks only removes a pending post of the exact Runnable it is
     * given.
     */
    Runnable refreshTask = new DoctorReadRunnable( this);

    /**
     * Stores the doctor under the "doctor" key. The setArguments override below reads it straight
     * back into the doctor field, so the field is set before onCreate runs.
     */
    public static DoctorDetailFragment newInstance(DoctorData doctorData) {
        DoctorDetailFragment doctorDetailFragment = new DoctorDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable( "doctor", doctorData);
        doctorDetailFragment.setArguments( bundle);
        return doctorDetailFragment;
    }

    /**
     * Hides textView and returns false when the value is empty or the string "null". Otherwise it
     * shows the view with resource i formatted with the value as its only argument and returns
     * true. The returned flags decide whether the surrounding card stays visible.
     */
    private boolean setOptionalFormattedText( int i, String string, TextView textView) {
        if (TextUtils.isEmpty( string) || "null".equals( string)) {
            textView.setVisibility( View.GONE);
            return false;
        }
        textView.setVisibility( View.VISIBLE);
        textView.setText( String.format( getString( i), new Object[]
                { string}));
        return true;
    }

    /**
     * Works like setOptionalFormattedText but sets the value as it is, with no format string.
     */
    private boolean setOptionalText( String string, TextView textView) {
        if (TextUtils.isEmpty( string) || "null".equals( string)) {
            textView.setVisibility( View.GONE);
            return false;
        }
        textView.setVisibility( View.VISIBLE);
        textView.setText( string);
        return true;
    }

    /**
     * titleView stays null until onCreateView runs. Returning false then tells DoctorPagerAdapter
     * not to record this fragment as its helper, so a later setPrimaryItem call can try again. The
     * task is posted on the view's handler with a 5000 ms delay.
     */
    public boolean scheduleRefresh() {
        if (titleView == null) {
            return false;
        }
        titleView.postDelayed( refreshTask, 5000);
        return true;
    }

    /**
     * Does nothing once the fragment has no context, for example after it is detached. The query
     * carries the doctor id, the app's version name, a source-device value of "1" and the locale
     * string, such as "en_US". The response is only logged and errors are dropped by the two
     * listeners.
     */
    public void loadDoctorRead() {
        Context context = getContext();
        if (context != null) {
            String appVersion = LibUtils.getVersionName( context);
            String locale = getResources().getConfiguration().locale.toString();
            String id = doctor.getId()+"";
            String url = String.format( "http://api.kidsclinic.example/doctor/read/%s?version=%s&source_device=%s&locale=%s",
                    new Object[] { id, appVersion, "1", locale});
            StringRequest request = new StringRequest(
                    url,
                    new ResultLogListener(this),
                    new IgnoreErrorListener(this));
            // Caching is turned off so that each scheduled run goes to the network. The tag
            // "read_doctor_" + id is the same one onDestroy passes to cancelAll.
            request.setShouldCache(false);
            request.setTag((Object) ("read_doctor_" + id));
            ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
        }
    }

    /**
     * Removes a pending refreshTask that has not run yet. It has no effect on a request that has
     * already been queued.
     */
    public void cancelRefresh() {
        if (titleView != null) {
            titleView.removeCallbacks( refreshTask);
        }
    }

    @Override
    public void onClick(View view) {
        // A click on the call button does nothing here. A click on the address opens the edit
        // dialog only if no dialog with that tag is already showing, so a quick double tap does
        // not stack two dialogs.
        if (view.getId() == R.id.callButton) {

        } else if (view.getId() == R.id.addressView && getFragmentManager().findFragmentByTag( "dlg_tag_edit_doc_address") == null) {
            CommonDialogFragment.newInstance( "dlg_tag_edit_doc_address", getString( R.string.hsb_doc_address_title, doctor.getName()), "", doctor.getAddress(), true, 1, 255, 1)
                    .show( getFragmentManager(), "dlg_tag_edit_doc_address");
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate( bundle);
        // A saved bundle replaces the doctor that setArguments read from the arguments.
        // onSaveInstanceState writes it under the same "doctor" key.
        if (bundle != null) {
            doctor = bundle.getParcelable( "doctor");
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate( R.layout.doctor_detail_layout, viewGroup, false);
        titleView = (TextView) view.findViewById( R.id.titleView);
        typeView = (TextView) view.findViewById( R.id.typeView);
        nameView = (TextView) view.findViewById( R.id.nameView);
        clinicView = (TextView) view.findViewById( R.id.clinicView);
        districtView = (TextView) view.findViewById( R.id.districtView);
        infoLayout = (LinearLayout) view.findViewById( R.id.infoLayout);
        feeView = (TextView) view.findViewById( R.id.feeView);
        callButton = (ImageButton) view.findViewById( R.id.callButton);
        // The call button gets a click listener but is always hidden here. The address view gets
        // the same listener so that onClick can open the address dialog.
        callButton.setOnClickListener( this);
        callButton.setVisibility( View.GONE);
        certificateView = (TextView) view.findViewById( R.id.certificateView);
        licenseView = (TextView) view.findViewById( R.id.licenseView);
        workExperienceView = (TextView) view.findViewById( R.id.workExperienceView);
        consultFeeView = (TextView) view.findViewById( R.id.consultFeeView);
        scheduleView = (TextView) view.findViewById( R.id.scheduleView);
        remarkView = (TextView) view.findViewById( R.id.remarkView);
        basicInfoCard = (CardView) view.findViewById( R.id.basicInfoCard);
        awardsView = (TextView) view.findViewById( R.id.awardsView);
        languagesView = (TextView) view.findViewById( R.id.languagesView);
        genderView = (TextView) view.findViewById( R.id.genderView);
        birthdayView = (TextView) view.findViewById( R.id.birthdayView);
        expertiseView = (TextView) view.findViewById( R.id.expertiseView);
        websiteView = (TextView) view.findViewById( R.id.websiteView);
        wechatView = (TextView) view.findViewById( R.id.wechatView);
        weiboView = (TextView) view.findViewById( R.id.weiboView);
        qqView = (TextView) view.findViewById( R.id.qqView);
        educationView = (TextView) view.findViewById( R.id.educationView);
        introCard = (CardView) view.findViewById( R.id.introCard);
        ageRangeView = (TextView) view.findViewById( R.id.ageRangeView);
        addressView = (TextView) view.findViewById( R.id.addressView);
        addressView.setOnClickListener( this);
        introductionView = (TextView) view.findViewById( R.id.introductionView);
        return view;
    }

    @Override
    public void onDestroy() {
        // Clears both the pending delayed task and any request still in the queue, so that neither
        // runs against a destroyed fragment.
        super.onDestroy();
        if (titleView != null) {
            titleView.removeCallbacks( refreshTask);
        }
        String id = doctor.getId()+"";
        ImageLoaderManager.getInstance( getActivity()).cancelAll( "read_doctor_" + id);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState( bundle);
        bundle.putParcelable( "doctor", doctor);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated( view, bundle);
        // When the Chinese name is present it becomes the title and the English name goes into
        // nameView below. Otherwise the English name is the title and nameView is hidden. The
        // check at nameView.getVisibility() later depends on the GONE set here, so this step must
        // run first.
        if (TextUtils.isEmpty( doctor.getChineseName())) {
            nameView.setVisibility( View.GONE);
            setOptionalText( doctor.getName(), titleView);
        } else {
            setOptionalText( doctor.getChineseName(), titleView);
        }
        String type = doctor.getType();
        // Type code "1" maps to the general label and "2" to the private label. Any other value,
        // including null, hides the type view.
        if ("1".equals( type)) {
            typeView.setVisibility( View.VISIBLE);
            setOptionalText( getString( R.string.doctor_type_general), typeView);
        } else if ("2".equals( type)) {
            typeView.setVisibility( View.VISIBLE);
            setOptionalText( getString( R.string.doctor_type_private), typeView);
        } else {
            typeView.setVisibility( View.GONE);
        }
        if (nameView.getVisibility() != View.GONE) {
            setOptionalText( doctor.getName(), nameView);
        }
        String clinic = doctor.getClinic();
        String fax = doctor.getFax();
        // The clinic and fax are merged into one line. For example, clinic "Clinic A" with fax
        // "2345" gives "Clinic A | 2345", a fax with no clinic gives the fax alone, and an empty
        // fax gives the clinic alone, which may itself be empty and hide the row.
        if (TextUtils.isEmpty( fax)) {
            fax = clinic;
        } else if (!TextUtils.isEmpty( clinic)) {
            fax = clinic + " | " + fax;
        }
        setOptionalText( fax, clinicView);
        setOptionalFormattedText( R.string.doctor_district_format, doctor.getDistrict(), districtView);
        // The fee row's container is hidden when the fee is empty. A fee of exactly "null" keeps
        // infoLayout visible while setOptionalFormattedText hides feeView inside it.
        if (TextUtils.isEmpty( doctor.getFee())) {
            infoLayout.setVisibility( View.GONE);
        } else {
            infoLayout.setVisibility( View.VISIBLE);
            setOptionalFormattedText( R.string.doctor_sa_fee_format, doctor.getFee(), feeView);
        }
        setOptionalFormattedText( R.string.doctor_certificate_format, doctor.getCertificate(), certificateView);
        setOptionalFormattedText( R.string.doctor_license_format, doctor.getLicense(), licenseView);
        setOptionalFormattedText( R.string.doctor_work_exp_format, doctor.getWorkExperience(), workExperienceView);
        setOptionalFormattedText( R.string.doctor_consult_fee_format, doctor.getConsultFee(), consultFeeView);
        setOptionalFormattedText( R.string.doctor_schedule_format, doctor.getSchedule(), scheduleView);
        setOptionalFormattedText( R.string.doctor_remark_format, doctor.getRemark(), remarkView);
        // The single | operator does not short-circuit, so every setter runs and each view gets
        // its visibility set. With || the first visible row would skip the rest and leave them in
        // their layout state. The card shows if any row shows.
        boolean hasBasicInfo = setOptionalText( doctor.getAwards(), awardsView)
                | setOptionalFormattedText( R.string.doctor_language_format, doctor.getLanguages(), languagesView)
                | setOptionalFormattedText( R.string.doctor_gender_format, doctor.getGender(), genderView)
                | setOptionalFormattedText( R.string.doctor_birthday_format, doctor.getBirthday(), birthdayView)
                | setOptionalFormattedText( R.string.doctor_expertise_format, doctor.getExpertise(), expertiseView)
                | setOptionalFormattedText( R.string.doctor_website_format, doctor.getWebsite(), websiteView)
                | setOptionalFormattedText( R.string.doctor_wechat_format, doctor.getWechat(), wechatView)
                | setOptionalFormattedText( R.string.doctor_weibo_format, doctor.getWeibo(), weiboView)
                | setOptionalFormattedText( R.string.doctor_qq_format, doctor.getQq(), qqView);
        if (hasBasicInfo) {
            basicInfoCard.setVisibility( View.VISIBLE);
        } else {
            basicInfoCard.setVisibility( View.GONE);
        }
        // The clinic variable is reused to hold the education text. Any run of commas followed by
        // whitespace becomes a line break, so "MBBS, MD" turns into two lines, while "MBBS,MD"
        // with no space stays unchanged.
        clinic = doctor.getEducation();
        if (!TextUtils.isEmpty( clinic)) {
            setOptionalText( clinic.replaceAll( ",+\\s+", "\n"), educationView);
        }
        // Uses the same non-short-circuit | so that the age range, address and introduction views
        // are all updated before the intro card's visibility is chosen.
        boolean hasIntro = setOptionalFormattedText( R.string.doctor_age_range_format, doctor.getAgeRange(), ageRangeView)
                | setOptionalFormattedText( R.string.doctor_address_format, doctor.getAddress(), addressView)
                | setOptionalFormattedText( R.string.doctor_intro_format, doctor.getIntroduction(), introductionView);
        if (hasIntro) {
            introCard.setVisibility( View.VISIBLE);
        } else {
            introCard.setVisibility( View.GONE);
        }
    }

    @Override
    public void setArguments( Bundle bundle) {
        super.setArguments( bundle);
        // Every call to setArguments refreshes the doctor field, including the one made by
        // newInstance.
        doctor = bundle.getParcelable( "doctor");
    }
}
