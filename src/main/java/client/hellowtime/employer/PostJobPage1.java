/*
 * Collects the first page of a job posting and keeps each entered value in public static strings,
 * which remain readable after this fragment's views are gone. Text watchers, radio and spinner
 * listeners, and date and time picker callbacks each write their value into those strings as the
 * user edits. The from-date callback builds the to-date dialog, so a to date can only be picked
 * after a from date. The continue button moves PostJobHome's shared pager to the next tab. When
 * LoginPage holds a job being edited, the widgets are prefilled from it, and this also fires the
 * text and radio listeners.
 */
package client.hellowtime.employer;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import client.hellowtime.R;
import client.hellowtime.hallowMain.HallowSplash;
import client.hellowtime.hallowMain.LoginPage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class PostJobPage1 extends Fragment {

    /**
     * This page writes title, company, city, area, dates, times, vacancy, gender and benefits; the
     * other strings are not written here. Being static, every value persists across instances of
     * this fragment until overwritten.
     */
    public static String jobTittle="",jobCompany="",jobCity="",jobArea="",jobFromDate="",jobToDate="",jobFromTime="",jobToTime="";
    public static String jobVacancy="",jobSalary="",jobSalaryAsPerStatus="",jobFromAge="",jobToAge="",jobGender="",jobEduCriteria="";
    public static String jobExperience="",jobEligibility="",jobBenefits="",jobDescription="";

    EditText tittle,company,area,vacancy,benefits;
    TextView txtFrmDate,txtToDate,txtFrmTime,txtToTime;
    /**
     * Captured once when the fragment is constructed, so every picker opens at that moment rather
     * than at the time the dialog is shown.
     */
    Calendar cal = Calendar.getInstance(TimeZone.getDefault());
    /**
     * hour and minute are overwritten by both time callbacks, so they hold whichever time was
     * picked last.
     */
    int hour,minute,amPm;

    RadioGroup genderPostJob;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentPostPage1=inflater.inflate(R.layout.fragment_post_job_page1, container, false);

        Button nxtBtn=(Button)fragmentPostPage1.findViewById(R.id.btnContinuePostJob);
        nxtBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through PostJobHome's static pager; if that field is still null, the
                // exception is caught and the page does not change.
                try {
                    PostJobHome.viewPagerPostJob.setCurrentItem(1);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        txtFrmDate=(TextView)fragmentPostPage1.findViewById(R.id.txtPostFrmDate);
        txtFrmDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens at the date held in cal, and a picked date is handled by fromDatePicker.
                DatePickerDialog frmdatePicker = new DatePickerDialog(getContext(), fromDatePicker, cal
                        .get(Calendar.YEAR), cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));
                // Not cancelable, so back and outside touches do not dismiss it; the dialog's own
                // buttons still close it.
                frmdatePicker.setCancelable(false);
                frmdatePicker.setTitle("Select the date");

                // Lower bound one second before now keeps today selectable while disabling earlier
                // days.
                frmdatePicker.getDatePicker().setMinDate(System.currentTimeMillis()-1000);
                frmdatePicker.show();


            }
        });

        txtToDate=(TextView)fragmentPostPage1.findViewById(R.id.txtPostToDate);
        txtToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // Before any from date is picked, todatePicker is null; the call throws, the
                    // catch swallows it, and no dialog appears.
                    todatePicker.show();
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        txtFrmTime=(TextView)fragmentPostPage1.findViewById(R.id.txtPostFrmTime);
        txtFrmTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // false selects the 12-hour clock; the result goes through fromTimePicker to
                // updateTimeFrom.
                TimePickerDialog tpDialog=new TimePickerDialog(getContext(),fromTimePicker,cal.get(Calendar.HOUR_OF_DAY),cal.get(Calendar.MINUTE),false);
                tpDialog.setCancelable(false);
                tpDialog.setTitle("Select the Time");
                tpDialog.show();
            }


        });

        txtToTime=(TextView)fragmentPostPage1.findViewById(R.id.txtPostToTime);
        txtToTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same setup as the from-time dialog, but the result goes through toTimePicker to
                // updateTimeTo; the to time is chosen independently of the from time.
                TimePickerDialog tpDialog = new TimePickerDialog(getContext(),toTimePicker,
                        cal.get(Calendar.HOUR_OF_DAY),cal.get(Calendar.MINUTE),false);
                tpDialog.setCancelable(false);
                tpDialog.setTitle("Select the Time");
                tpDialog.show();
            }
        });

        genderPostJob=(RadioGroup)fragmentPostPage1.findViewById(R.id.postJobGender);
        genderPostJob.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener()
        {
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Maps each radio button to a code string in jobGender; an id matching none of the
                // three leaves the previous value.
                if(checkedId==R.id.rbMale){
                    jobGender = "100000";
                }
                else if (checkedId==R.id.rbFemale) {
                    jobGender = "100001";
                }
                else if (checkedId==R.id.rbGenderAny) {
                    jobGender = "100005";
                }
            }
        });

        tittle=(EditText)fragmentPostPage1.findViewById(R.id.edtPostJobTittle);
        tittle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An over-long title only shows an error: a 36-character title is flagged but
                // still stored in jobTittle.
                if(tittle.length()>35){
                    tittle.setError("Length should be less than 35");
                }
                jobTittle=tittle.getText().toString();
            }
        });

        company=(EditText)fragmentPostPage1.findViewById(R.id.edtPostJobCompany);
        company.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Unlike the title, an over-long company is flagged and not stored, so jobCompany
                // keeps the last entry of 35 characters or fewer.
                if(company.length()>35){
                    company.setError("Length should be less than 35");
                }
                else {
                    jobCompany=company.getText().toString();
                }
            }
        });

        // Reuses EmpRegPage2's static spinner fields, pointing them at this page's city and
        // sub-city spinners, so later readers of those fields see these widgets.
        EmpRegPage2.city=(Spinner)fragmentPostPage1.findViewById(R.id.spinnerPostJobCity);
        // City choices come from the shared HallowSplash.cityStringList.
        ArrayAdapter<String> cityAdapter=new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, HallowSplash.cityStringList);
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        EmpRegPage2.city.setAdapter(cityAdapter);

        EmpRegPage2.city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Each city pick stores its name in jobCity. It then passes the name through
                // getCityIDFrmCityName and getSubCityListByCityId and replaces the shared
                // HallowSplash.subCityStringList with the result.
                jobCity = EmpRegPage2.city.getSelectedItem().toString();
                HallowSplash.subCityStringList = EmpRegPage2.getSubCityListByCityId(EmpRegPage2.getCityIDFrmCityName(EmpRegPage2.city.getSelectedItem().toString()));

                ArrayAdapter<String> subAdapter=new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, HallowSplash.subCityStringList);
                subAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // EmpRegPage2.subCity is read when the callback runs, so it targets whichever
                // spinner that field holds then; the assignment below sets it to this page's
                // spinner.
                EmpRegPage2.subCity.setAdapter(subAdapter);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        EmpRegPage2.subCity=(Spinner)fragmentPostPage1.findViewById(R.id.spinnerPostJobSubCity);
        // The initial sub-city choices are whatever list HallowSplash holds now, before any city
        // is selected on this page.
        ArrayAdapter<String> subCityAdapter=new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, HallowSplash.subCityStringList);
        subCityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        try{
            EmpRegPage2.subCity.setAdapter(subCityAdapter);
        }
        catch (Exception e){
            e.printStackTrace();
        }

        EmpRegPage2.subCity.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // jobArea follows the sub-city spinner's selected item.
                jobArea = EmpRegPage2.subCity.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        vacancy=(EditText)fragmentPostPage1.findViewById(R.id.edtPostJobVacancy);
        vacancy.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // More than three characters shows an error, but the text is still stored in
                // jobVacancy.
                if(vacancy.length()>3){
                    vacancy.setError("Length should be less than 3");
                }
                jobVacancy=vacancy.getText().toString();

            }
        });

        benefits=(EditText)fragmentPostPage1.findViewById(R.id.edtPostJobBenefits);
        benefits.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // As with vacancy, more than 100 characters is flagged but still stored in
                // jobBenefits.
                if(benefits.length()>100){
                    benefits.setError("Length should be less than 100");
                }
                jobBenefits=benefits.getText().toString();

            }
        });


        // Edit mode. Because setText on the EditTexts and setChecked on the radios fire the
        // listeners above, those prefilled values also land in the static job strings.
        if(LoginPage.currentEditJobEntity != null){

            // An exception in any step, such as a null from a getter, skips the remaining prefill
            // steps; fields already filled keep their values.
            try {
                tittle.setText(LoginPage.currentEditJobEntity.getJobTittle());
                company.setText(LoginPage.currentEditJobEntity.getJobCompany());
                // The sub-city index comes from EmpRegPage1.getSpinnerIndex over the current
                // shared sub-city list.
                EmpRegPage2.subCity.setSelection(EmpRegPage1.getSpinnerIndex(LoginPage.currentEditJobEntity.getJobArea(), HallowSplash.subCityStringList));
                // Dates and times go straight into TextViews that have no listeners, so
                // jobFromDate, jobToDate, jobFromTime and jobToTime are not updated by this
                // prefill.
                txtFrmDate.setText(LoginPage.currentEditJobEntity.getJobFromDate());
                txtToDate.setText(LoginPage.currentEditJobEntity.getJobToDate());
                txtFrmTime.setText(LoginPage.currentEditJobEntity.getJobFromTime());
                txtToTime.setText(LoginPage.currentEditJobEntity.getJobToTime());
                vacancy.setText(String.valueOf(LoginPage.currentEditJobEntity.getJobVacancy()));
                RadioButton fm = (RadioButton) fragmentPostPage1.findViewById(R.id.rbFemale);
                RadioButton m = (RadioButton) fragmentPostPage1.findViewById(R.id.rbMale);

                // Gender is matched by text, ignoring case; any other value leaves the radio group
                // as the layout set it.
                if (LoginPage.currentEditJobEntity.getJobGender().equalsIgnoreCase("Male")) {
                    m.setChecked(true);
                } else if (LoginPage.currentEditJobEntity.getJobGender().equalsIgnoreCase("Female")) {
                    fm.setChecked(true);
                }
                benefits.setText(LoginPage.currentEditJobEntity.getJobBenefits());
                // PostJobPage2 fills its own fields in edit mode: the pager creates it after this page.
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        return fragmentPostPage1;
    }

    /**
     * Formats the picked date as day-month-year with two-digit day and month; month index 2 with
     * day 5 becomes 05-03- followed by the year.
     */
    private DatePickerDialog.OnDateSetListener fromDatePicker = new DatePickerDialog.OnDateSetListener(){

        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

            String year1= String.valueOf(selectedYear);
            // DatePicker months are zero-based, hence the +1 before padding.
            String month1= String.valueOf(selectedMonth+1);

            if(selectedMonth+1<10) {
                month1 = "0" + month1;
            }

            String day1= String.valueOf(selectedDay);
            if(selectedDay<10){
                day1="0"+day1;
            }
            txtFrmDate.setText(day1+"-"+month1+"-"+year1);

            jobFromDate=txtFrmDate.getText().toString();

            // set changes only year, month and day, so temp keeps the current time of day; it
            // becomes the to-date dialog's minimum.
            Calendar temp=Calendar.getInstance();
            temp.set(selectedYear,selectedMonth,selectedDay);

            try{
                // Every from-date pick builds a fresh to-date dialog. It opens at cal's date but
                // allows only the new from date onward.
                todatePicker = new DatePickerDialog(getContext(), toDatePicker, cal
                        .get(Calendar.YEAR), cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));

                todatePicker.setCancelable(false);
                todatePicker.setTitle("Select the date");

                todatePicker.getDatePicker().setMinDate(temp.getTimeInMillis());

                // Clears any earlier to date, which could fall before the new from date.
                txtToDate.setText("");
                jobToDate="";

            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Built by this page once a from date is chosen.
     */
    DatePickerDialog todatePicker;

    /**
     * Same formatting as fromDatePicker, but the result goes to txtToDate and jobToDate.
     */
    private DatePickerDialog.OnDateSetListener toDatePicker = new DatePickerDialog.OnDateSetListener(){

        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

            String year1= String.valueOf(selectedYear);
            String month1= String.valueOf(selectedMonth+1);

            if(selectedMonth+1<10) {
                month1 = "0" + month1;
            }

            String day1= String.valueOf(selectedDay);
            if(selectedDay<10){
                day1="0"+day1;
            }
            txtToDate.setText(day1+"-"+month1+"-"+year1);
            jobToDate=txtToDate.getText().toString();
        }
    };

    private TimePickerDialog.OnTimeSetListener fromTimePicker=new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minutes) {
            // Stores into the shared hour and minute fields before formatting.
            hour = hourOfDay;
            minute = minutes;

            updateTimeFrom(hour,minute);

        }
    };

    /**
     * Converts 24-hour time to 12-hour text. For example, 0:05 gives 12:05 AM, 12:30 gives 12:30
     * PM and 13:07 gives 1:07 PM. Minutes are zero-padded, hours are not.
     */
    private void updateTimeTo(int hours, int mins) {

        String timeSet = "";
        if (hours > 12) {
            hours -= 12;
            timeSet = "PM";
        } else if (hours == 0) {
            hours += 12;
            timeSet = "AM";
        } else if (hours == 12)
            timeSet = "PM";
        else
            timeSet = "AM";

        String minutes = "";
        if (mins < 10)
            minutes = "0" + mins;
        else
            minutes = String.valueOf(mins);

        // Append in a StringBuilder
        String aTime = new StringBuilder().append(hours).append(':')
                .append(minutes).append(" ").append(timeSet).toString();

        txtToTime.setText(aTime);
        // Read back from the view, so jobToTime equals exactly the displayed text.
        jobToTime = txtToTime.getText().toString();
    }


    private TimePickerDialog.OnTimeSetListener toTimePicker=new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minutes) {
            hour = hourOfDay;
            minute = minutes;

            updateTimeTo(hour, minute);

        }
    };

    /**
     * Same conversion as updateTimeTo, writing txtFrmTime and jobFromTime.
     */
    private void updateTimeFrom(int hours, int mins) {

        String timeSet = "";
        if (hours > 12) {
            hours -= 12;
            timeSet = "PM";
        } else if (hours == 0) {
            hours += 12;
            timeSet = "AM";
        } else if (hours == 12)
            timeSet = "PM";
        else
            timeSet = "AM";

        String minutes = "";
        if (mins < 10)
            minutes = "0" + mins;
        else
            minutes = String.valueOf(mins);

        // Append in a StringBuilder
        String aTime = new StringBuilder().append(hours).append(':')
                .append(minutes).append(" ").append(timeSet).toString();

        txtFrmTime.setText(aTime);
        jobFromTime=txtFrmTime.getText().toString();
    }

    /**
     * Returns the position of the last element equal to key, or 0 when none matches. For example,
     * key 7 in [3, 7, 7] gives 2 and key 9 gives 0, so a missing key looks like a match at
     * position 0.
     */
    public static int getSpinnerIndexInteger(int key, ArrayList<Integer> intList) {


        int currentSelectIndex = 0;
        try {
            int count = 0;
            for (Integer curVal : intList) {
                // curVal is unboxed, so values are compared. A null element throws here, and the
                // catch returns the index found so far; a null list returns 0.
                if (curVal == key) {
                    currentSelectIndex = count;
                }
                count++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return currentSelectIndex;

    }
}
