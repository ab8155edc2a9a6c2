/*
 * Second page of a multi-page employer sign-up form, shown inside EmployerRegistration's view
 * pager. onCreateView binds the mobile, phone, company, address and comment fields and the city
 * and area spinners. Each listener checks its input and writes the result into a public static
 * field, setting it to null when the input is rejected. EmpRegPage3 later reads those static
 * fields to build the registration request, so they are shared state between the pages and keep
 * their values across fragment instances. The two static helpers map a city name to its id, and an
 * id to its area names, using lists held by HallowSplash.
 */
package client.hellowtime.employer;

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
import android.widget.EditText;
import android.widget.Spinner;

import client.hellowtime.R;
import client.hellowtime.hallowMain.HallowSplash;
import client.hellowtime.hallowMain.MyValidator;
import client.hellowtime.hallowMain.allSpinnerEntities.CityEntity;
import client.hellowtime.hallowMain.allSpinnerEntities.SubCityEntity;

import java.util.ArrayList;

public class EmpRegPage2 extends Fragment {

    /**
     * For mobile, phone, company name and address, null means the latest input was rejected or
     * nothing has been typed yet.
     */
    public static String empRegMobileNo, empRegPhoneNo, empRegCompanyName, empRegAddress, empRegCity, empRegSubCity, empRegComments;
    public static EditText mobEmpReg, phnNoEmpReg, companyNameEmpReg, addressEmpReg, commentsEmpReg;
    public static Spinner city, subCity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_emp_reg_page2, container, false);
        Button next = (Button) view.findViewById(R.id.btnContinueEmpRegPage2);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                        // Moves the pager to index 2, the third page, without checking this page's
                        // fields; the checks run when Register is pressed on EmpRegPage3.
                        EmployerRegistration.viewPagerEmpReg.setCurrentItem(2);
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });

        mobEmpReg = (EditText) view.findViewById(R.id.edtEmpRegMobNo);
        mobEmpReg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Accepted only when MyValidator.Number passes and the text is exactly 10
                // characters long. A 5-character entry such as 98765 fails the length test, shows
                // the error and clears empRegMobileNo.
                if (MyValidator.Number(mobEmpReg.getText().toString()) && mobEmpReg.getText().toString().length() == 10){
                    empRegMobileNo = mobEmpReg.getText().toString();
                }
                else {
                    mobEmpReg.setError("No. should be equal to 10 digit");
                    empRegMobileNo = null;
                }
            }
        });

        phnNoEmpReg = (EditText) view.findViewById(R.id.edtEmpRegPhnNo);
        phnNoEmpReg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the mobile field but with a required length of 11, so a
                // 10-character entry is rejected here.
                if (MyValidator.Number(phnNoEmpReg.getText().toString()) && phnNoEmpReg.getText().toString().length() == 11)
                    empRegPhoneNo = phnNoEmpReg.getText().toString();
                else {
                    phnNoEmpReg.setError("No. should be equal to 11 digit");
                    empRegPhoneNo = null;
                }
            }
        });
        city = (Spinner) view.findViewById(R.id.spinnerEmpCity);
         ArrayAdapter<String> cityAdapterStringList = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, HallowSplash.cityStringList);
        cityAdapterStringList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        city.setAdapter(cityAdapterStringList);
        city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Rebuilds the area list for the chosen city by mapping the name to an id and the
                // id to its area names, then putting a Select Area prompt at index 0. An unknown
                // city name gives a null id that no sub-city id equals, so the list holds only the
                // prompt. HallowSplash.subCityStringList is replaced with this new list rather
                // than edited in place.
                HallowSplash.subCityStringList=getSubCityListByCityId(getCityIDFrmCityName(city.getSelectedItem().toString()));
                HallowSplash.subCityStringList.add(0,"Select Area");
                ArrayAdapter<String> subCityAdapterStrList = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, HallowSplash.subCityStringList);
                subCityAdapterStrList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // subCity is assigned further down in onCreateView, so this relies on the
                // selection callback running after onCreateView has returned.
                subCity.setAdapter(subCityAdapterStrList);
                empRegCity = city.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        subCity = (Spinner) view.findViewById(R.id.spinnerEmpSubCity);

        // The initial area adapter uses whatever HallowSplash.subCityStringList holds at this
        // moment; the city listener swaps in a new adapter on each city selection.
        ArrayAdapter<String> subCityAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, HallowSplash.subCityStringList);
        subCityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        subCity.setAdapter(subCityAdapter);
        subCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                empRegSubCity = subCity.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The area spinner starts hidden, and nothing in this fragment makes it visible again.
        subCity.setVisibility(View.GONE);

        companyNameEmpReg = (EditText) view.findViewById(R.id.edtEmpRegCompanyName);
        companyNameEmpReg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // length() counts the characters in the field, and up to 35 are accepted; a
                // 36-character name shows the error and clears empRegCompanyName.
                if(companyNameEmpReg.length() > 35) {
                    companyNameEmpReg.setError("Length should be less than 35");
                    empRegCompanyName = null;
                } else
                    empRegCompanyName =  companyNameEmpReg.getText().toString();
            }
        });

        addressEmpReg = (EditText) view.findViewById(R.id.edtEmpRegAddress);
        addressEmpReg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same pattern as the company name, with a 50-character limit for the address.
                if(addressEmpReg.length() > 50) {
                    addressEmpReg.setError("Length should be less than 50");
                    empRegAddress = null;
                } else
                    empRegAddress = addressEmpReg.getText().toString();
            }
        });

        commentsEmpReg = (EditText) view.findViewById(R.id.edtEmpRegComments);
        commentsEmpReg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike the other text fields, the comment is stored even when it exceeds 100
                // characters; only the error is shown.
                if(commentsEmpReg.length() > 100)
                    commentsEmpReg.setError("Length should be less than 100");
                empRegComments = commentsEmpReg.getText().toString();
            }
        });

        return view;
    }

    /**
     * Scans every SubCityEntity in HallowSplash.subCityList and keeps, in list order, the names
     * whose city id equals cityId. On an exception the names collected so far are returned.
     */
    public static ArrayList<String> getSubCityListByCityId(String cityId){
        ArrayList<String> subCities = new ArrayList<>();
        try{
            for (SubCityEntity ct : HallowSplash.subCityList) {
                if (ct.getCity_id().equals( cityId)) {
                    subCities.add(ct.getSubCity());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return subCities;
    }
    /**
     * Returns the id of the first CityEntity whose name matches exactly, or null when none matches
     * or the scan throws.
     */
    public static String getCityIDFrmCityName(String cityName){
        try{
            for (CityEntity ct : HallowSplash.cityList) {
                if (ct.getCity_name().equals( cityName)) {
                    return ct.getCity_id();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

}
