/*
 * Lets the user pick a point on a map, either by tapping it or through a full-screen place search,
 * and reports that point to an AddressSelected callback. The map loads asynchronously into
 * onMapReady, which centres on the stored user coordinates and places the first marker. setMarker
 * is the single place that moves the marker, and it records selectedLatitude and
 * selectedLongitude. validateUserInput reads those fields when the select button is pressed.
 * Search results come back through onActivityResult and are fed into the same setMarker path.
 */
package com.garverel.mawaqaa.dash.Dialogs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.garverel.mawaqaa.dash.Inerfaces.AddressSelected;
import com.garverel.mawaqaa.dash.MyApplication;
import com.garverel.mawaqaa.dash.R;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class MapLocatorDialog extends DialogFragment implements OnMapReadyCallback {
    private static final String TAG = "MapLocatorDialog";
    /**
     * Resolved from the child fragment manager, so the inflated layout must declare a map fragment
     * with id map_dialog.
     */
    private SupportMapFragment mapFrag;
    private GoogleMap mGoogleMap;
    private Button selectPin;
    LocationManager locationManager;
    LocationListener locationListener;
    /**
     * Tags the place-search launch, and onActivityResult only reacts to this value.
     */
    int AUTOCOMPLETE_REQUEST_CODE = 1;
    MarkerOptions markerOptions;
    private Button select_place;
    private AddressSelected addressSelected;
    /**
     * Both default to 0.0 until setMarker runs, which is how validateUserInput tells that nothing
     * has been picked.
     */
    private double selectedLatitude;
    private double selectedLongitude;

    public MapLocatorDialog() {
    }

    public MapLocatorDialog(AddressSelected addressSelected) {
        this.addressSelected = addressSelected;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getMapAsync is requested right after inflation, and the map arrives later in onMapReady.
        // Until then mGoogleMap is null and setMarker does nothing.
        View view = inflater.inflate(R.layout.map_locator_dialog, container, false);

        mapFrag = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_dialog);
        mapFrag.getMapAsync(this);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        defineView(view);
    }

    private void defineView(View view) {
        selectPin = view.findViewById(R.id.select_pin_btn);
        selectPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateUserInput();
            }
        });

        select_place = view.findViewById(R.id.select_place);
        select_place.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Places client is set up once per process with the api_key string resource.
                // Later presses reuse it.
                if (!Places.isInitialized()) {
                    Places.initialize(requireContext(), getString(R.string.api_key), Locale.US);
                }

                // Only the name and coordinates are requested, which is why onActivityResult can
                // require a non-null LatLng. Suggestions are limited to country code KW.
                List<Place.Field> fields = Arrays.asList(Place.Field.NAME, Place.Field.LAT_LNG);
                Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields)
                        .setCountry("KW")
                        .build(requireContext());
                startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE);
            }
        });


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. A refusal, or an empty result from a cancelled
        // request, changes nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(MyApplication.getAppContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Zero minimum time and distance ask the GPS provider for every update it
                // produces.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
                // The last known fix can be null right after updates start, hence the check before
                // the marker is moved.
                Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                // No last fix may be known yet
                if (location != null) {
                    LatLng coordinates = new LatLng(location.getLatitude(), location.getLongitude());
                    setMarker(coordinates);
                }
            }

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window fills the screen over a transparent background, so the layout supplies all
        // visible framing.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only the place-search request is handled. A cancelled search matches neither branch and
        // leaves the current pin as it is.
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);

                // The place name is logged with the longitude only.
                LatLng latLng = Objects.requireNonNull(place.getLatLng());
                Log.i(TAG, "Place: " + latLng.longitude + " :" + place.getName());
                setMarker(place.getLatLng());
                // The search button then shows the chosen place's name instead of its original
                // label.
                select_place.setText(place.getName());
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i(TAG, String.valueOf(status.getStatusMessage()));
            }
        }
    }

    private void validateUserInput() {

        // A latitude of exactly 0 counts as "no pin", so a point on the equator is refused with
        // the same message.
        if (selectedLatitude == 0) {
            Toast.makeText(MyApplication.getAppContext(),
                    "Please Drop The Pin On The Address", Toast.LENGTH_LONG).show();
        } else {
            if (addressSelected != null) {
                // The callback takes longitude first, then latitude.
                addressSelected.onAddressSelected(selectedLongitude, selectedLatitude);
            }
            // The dialog closes only after a pin is accepted, and requireNonNull fails fast if the
            // fragment is not showing as a dialog.
            Objects.requireNonNull(getDialog()).dismiss();
        }
    }

    /**
     * Reverse-geocodes the stored point with the default locale and returns the first line of at
     * most one result. On IOException it shows a toast and returns an empty string.
     */
    private String getAddress() {
        try {
            Geocoder geocoder = new Geocoder(MyApplication.getAppContext(), Locale.getDefault());
            List<Address> addressList = geocoder.getFromLocation(selectedLatitude, selectedLongitude, 1);
            return addressList.get(0).getAddressLine(0);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(MyApplication.getAppContext(), "Failed To Read Location", Toast.LENGTH_LONG).show();
            return "";
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // The setup runs through the hosting activity's UI thread, and requireActivity throws if
        // the fragment has already been detached.
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mGoogleMap = googleMap;
                mGoogleMap.getUiSettings().setZoomControlsEnabled(true);
                markerOptions = new MarkerOptions();
                mGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        setMarker(latLng);
                        Log.e("latLng", String.valueOf(latLng));
                    }
                });
                // The camera starts at zoom 12 on the stored user coordinates, and setMarker then
                // zooms further in on the same point.
                LatLng coordinates = new LatLng(AppConstants.UserLat, AppConstants.UserLong);

                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(coordinates).zoom(12).build();
                mGoogleMap.animateCamera(CameraUpdateFactory
                        .newCameraPosition(cameraPosition));
                setMarker(coordinates);
            }
        });


    }

    /**
     * This is the only writer of selectedLatitude and selectedLongitude. Calls that arrive before
     * the map is ready are ignored and record nothing.
     */
    public void setMarker(LatLng latLng) {
        if (mGoogleMap == null) {
            return;
        }
        markerOptions.position(latLng);
        markerOptions.title(latLng.latitude + " : " + latLng.longitude);
        // clear removes every marker on the map, so only one pin is ever shown. The same
        // MarkerOptions object is reused with its new position and a "lat : lng" title.
        mGoogleMap.clear();
        mGoogleMap.addMarker(markerOptions);
        selectedLatitude = latLng.latitude;
        selectedLongitude = latLng.longitude;
        Log.e("MapLocatorDialog_selectedLocation",
                "Selected Latitude: " + selectedLatitude + " Selected Longitude: " + selectedLongitude);
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Zoom 18 brings the camera to street level on each new pin, whether it came from
                // a tap, a search or a GPS fix.
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(selectedLatitude, selectedLongitude)).zoom(18).build();
                mGoogleMap.animateCamera(CameraUpdateFactory
                        .newCameraPosition(cameraPosition));
            }
        });
    }
}
