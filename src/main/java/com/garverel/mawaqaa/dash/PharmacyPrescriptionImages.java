/*
 * Collects up to four document images for a pharmacy prescription order and then submits the
 * order. Tapping an image slot opens a gallery-or-camera chooser, and the picked bitmap comes back
 * through onActivityResult. It is written to a JPEG in app storage and uploaded as multipart. A
 * non-error reply stores the server's result string in the matching field and shows the preview.
 * The submit button checks which of those strings are set, merges them into the
 * prescription_request JSON from the fragment arguments, posts it, and navigates to the thanks
 * screen on success. Request codes 1 to 4 tie each slot, its upload and its stored field together.
 */
package com.garverel.mawaqaa.dash;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.models.GetSubmitOrderPharmacy;
import com.garverel.mawaqaa.dash.models.UploadImagePharmacyResponseModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment shown inside MainActivity's navigation graph; its arguments bundle carries the payment
 * flags and the base prescription JSON, and its fields carry upload results between the upload
 * callbacks and the submit handler.
 */
public class PharmacyPrescriptionImages extends Fragment {

    private static final String TAG = "PharmacyPrescriptionImages";

    // Parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Server-returned identifiers for the uploaded images, one per slot (codes 1 civil ID, 2
     * insurance card, 3 prescription, 4 additional). Each stays null until that slot's upload
     * succeeds; the submit check reads only whether they are null, and callSubmitOrderPharmacy
     * copies them into the order JSON.
     */
    private String civilIdImage, insuranceCardImage, prescriptionImage, additionalImage;

    // Variables
    private ImageView imageCivilId, imageInsuranceCard, imagePrescription, imageClaimForm;
    /**
     * The four view buttons open a preview of their slot and are switched to VISIBLE by
     * setBitmapToImageView once that slot's upload succeeds.
     */
    private Button btnViewCivilId, btnViewInsuranceCard, btnViewPrescription, btnViewClaimForm, btnSubmit;
    /**
     * Filled from the arguments in defineView; Bundle.getBoolean gives false for a missing key. If
     * either is true, the insurance card and additional image become optional at submit.
     */
    private Boolean isSelfPayment = false, isInsideInsurance = false;

    // Methods
    public PharmacyPrescriptionImages() {
        // Required empty public constructor
    }

    /**
     * Puts only param1 and param2 in the arguments; the keys isSelfPayment, isInsideInsurance and
     * prescription_request that this fragment later reads are not set here.
     */
    public static PharmacyPrescriptionImages newInstance(String param1, String param2) {
        PharmacyPrescriptionImages fragment = new PharmacyPrescriptionImages();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Writes the page title through a static TextView on MainActivity, so that activity must
        // already have set this field before this fragment's view is created.
        MainActivity.tv_page_title.setText(getString(R.string.pharmacy_prescription_request_title));
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_pharmacy_prescription_images, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up here rather than in onCreateView because the inflated view is handed
        // in ready to use.
        defineView(view);
    }

    private void defineView(View view) {
        imageCivilId = view.findViewById(R.id.imageCivilId);
        imageInsuranceCard = view.findViewById(R.id.imageInsuranceCard);
        imagePrescription = view.findViewById(R.id.imagePrescription);
        imageClaimForm = view.findViewById(R.id.imageClaimForm);
        btnViewCivilId = view.findViewById(R.id.btnViewCivilId);
        btnViewInsuranceCard = view.findViewById(R.id.btnViewInsuranceCard);
        btnViewPrescription = view.findViewById(R.id.btnViewPrescription);
        btnViewClaimForm = view.findViewById(R.id.btnViewClaimForm);
        btnSubmit = view.findViewById(R.id.btnSubmit);
        btnSubmit = view.findViewById(R.id.btnSubmit);

        // Get the arguments from the bundle
        Bundle args = getArguments();
        // The flags are read once per view creation, before the submit listener that uses them is
        // attached.
        if (args != null) {
            isSelfPayment = args.getBoolean("isSelfPayment");
            isInsideInsurance = args.getBoolean("isInsideInsurance");
            Log.e(TAG, "isSelfPayment: " + isSelfPayment + ", isInsideInsurance: " + isInsideInsurance);
        }

        // Each slot passes its own request code; the same code comes back in onActivityResult and
        // travels through the upload to pick the field and ImageView to update.
        imageCivilId.setOnClickListener(v -> {
            openGalleryOrCameraForUploadingImage(imageCivilId, 1);
        });

        btnViewCivilId.setOnClickListener(v -> {
            showImageInPopup(imageCivilId.getDrawable());
        });

        imageInsuranceCard.setOnClickListener(v -> {
            openGalleryOrCameraForUploadingImage(imageInsuranceCard, 2);
        });

        btnViewInsuranceCard.setOnClickListener(v -> {
            showImageInPopup(imageInsuranceCard.getDrawable());
        });

        imagePrescription.setOnClickListener(v -> {
            openGalleryOrCameraForUploadingImage(imagePrescription, 3);
        });

        btnViewPrescription.setOnClickListener(v -> {
            showImageInPopup(imagePrescription.getDrawable());
        });

        imageClaimForm.setOnClickListener(v -> {
            openGalleryOrCameraForUploadingImage(imageClaimForm, 4);
        });

        btnViewClaimForm.setOnClickListener(v -> {
            showImageInPopup(imageClaimForm.getDrawable());
        });

        // Civil ID and prescription are needed in every case; the other two are needed only when
        // neither payment flag is set. Example: both flags false, insurance card uploaded,
        // additional image not, so the upload_insurance_and_additional_image message is shown and
        // nothing is sent.
        btnSubmit.setOnClickListener(v -> {
            if (civilIdImage != null && prescriptionImage != null) {
                if (isSelfPayment || isInsideInsurance || (insuranceCardImage != null && additionalImage != null)) {
                    callSubmitOrderPharmacy();
                } else {
                    messagePopUp(getString(R.string.upload_insurance_and_additional_image));
                }
            } else {
                messagePopUp(getString(R.string.upload_civil_id_and_prescription));
            }
        });
    }

    /**
     * Offers gallery (item 0) or camera (item 1). Both launch with the same request code, so
     * onActivityResult cannot tell the source from the code and instead checks whether the
     * returned intent has a data Uri.
     */
    private void openGalleryOrCameraForUploadingImage(ImageView imageView, int requestCode) {
        // Show option dialog for choosing between gallery and camera
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(R.string.choose_option_to_upload_image)
                .setItems(new CharSequence[]{getString(R.string.gallery), getString(R.string.camera)},
                        (dialog, which) -> {
                            switch (which) {
                                case 0:
                                    // Open gallery
                                    Intent openGalleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    // ACTION_PICK on the external images collection returns the
                                    // chosen image as a content Uri in the result intent's data.
                                    startActivityForResult(openGalleryIntent, requestCode);
                                    break;
                                case 1:
                                    // Open camera
                                    Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // Without an output Uri extra, the camera app returns a small
                                    // thumbnail Bitmap in the result extras under the key "data",
                                    // which is what onActivityResult reads.
                                    startActivityForResult(openCameraIntent, requestCode);
                                    break;
                            }
                        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result with no intent leaves the slot and its stored identifier
        // unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            Bitmap bitmap = null;
            // Only the four slot codes are handled; results for any other code are passed to the
            // superclass only.
            if (requestCode == 1 || requestCode == 2 || requestCode == 3 || requestCode == 4) {
                // Gallery
                Uri selectedImage = data.getData();
                if (selectedImage != null) {
                    // If data has data, it means it came from the gallery
                    try {
                        // Loads the full image from the content Uri; on IOException the bitmap
                        // stays null and no file is written or uploaded.
                        bitmap = MediaStore.Images.Media.getBitmap(requireContext().getContentResolver(), selectedImage);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // If data has no data, it means it came from the camera
                    bitmap = (Bitmap) data.getExtras().get("data");
                }

                // The preview is not set here; it waits until the upload reports success, so a
                // failed upload leaves the old preview and identifier in place.
                if (bitmap != null) {
                    File file = bitmapToFile(bitmap);
                    callUploadImage(file, requestCode);
                }
            }
        }
    }

    /**
     * Called only from the upload success callback. It decodes the saved JPEG instead of reusing
     * the picked bitmap, so the preview shows exactly the compressed image that was uploaded.
     */
    private void setBitmapToImageView(int requestCode, File file) {
        switch (requestCode) {
            case 1: // Images need to be upload (civil_id_image)
                // Set the selected image to imageCivilId
                imageCivilId.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                btnViewCivilId.setVisibility(View.VISIBLE);
                break;
            case 2: // Images need to be upload (insurance_card_image)
                // Set the selected image to imageInsuranceCard
                imageInsuranceCard.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                btnViewInsuranceCard.setVisibility(View.VISIBLE);
                break;
            case 3: // Images need to be upload (prescription_image)
                // Set the selected image to imagePrescription
                imagePrescription.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                btnViewPrescription.setVisibility(View.VISIBLE);
                break;
            case 4: // Images need to be upload (additional_image)
                // Set the selected image to imageClaimForm
                imageClaimForm.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                btnViewClaimForm.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Saves the bitmap as a JPEG at quality 90 in the app's internal files directory. The
     * millisecond timestamp in the name keeps repeated picks from overwriting each other; the
     * files are not deleted here. If compression or writing throws, the exception is only printed
     * and the File is still returned.
     */
    private File bitmapToFile(Bitmap bitmap) {
        File directory = requireContext().getFilesDir();
        File file = new File(directory, "image" + System.currentTimeMillis() + ".jpg");

        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return file;
    }

    /**
     * Shows whatever drawable the slot's ImageView holds at the moment of the tap, in a dialog
     * built from the popup layout with a single dismiss button.
     */
    private void showImageInPopup(Drawable drawable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        View layout = requireActivity().getLayoutInflater().inflate(R.layout.item_prescription_image_popup_window, null);
        ImageView popupImageView = layout.findViewById(R.id.imageView);
        popupImageView.setImageDrawable(drawable);

        builder.setView(layout)
                .setPositiveButton(R.string.mok, (dialog, which) -> dialog.dismiss());
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Sends the file as a multipart POST field named "file" with the stored PharmacyToken as a
     * Bearer token. requestType is captured by the handler so the reply updates the right slot.
     */
    private void callUploadImage(File file, int requestType) {
        String uploadImageUrl = "https://pharmacyapi.example/api/Orders/UploadImage";
        Log.i("PharmacyPrescriptionImages_uploadImageUrl", uploadImageUrl);
        RequestParams params = new RequestParams();

        try {
            // If the file does not exist, RequestParams throws here; the exception is only printed
            // and the POST is still made without the file part.
            params.put("file", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        Log.e("PharmacyPrescriptionImages_uploadImageBody", String.valueOf(params));
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Authorization", "Bearer " + SharedPrefsUtils.getStringPreference(getContext(), "PharmacyToken"));
        client.post(uploadImageUrl, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            // The body is decoded with the platform default charset before Gson
                            // parses it into the response model.
                            String responseData = new String(responseBody);
                            Log.e("PharmacyPrescriptionImages_uploadImageResponse", responseData);
                            UploadImagePharmacyResponseModel uploadImagePharmacyResponseModel = new Gson().fromJson(responseData, UploadImagePharmacyResponseModel.class);
                            if (uploadImagePharmacyResponseModel != null) {
                                // A false error flag means success: the preview is shown and the
                                // slot's identifier is set from the result. A later upload for the
                                // same slot replaces the earlier identifier.
                                if (!uploadImagePharmacyResponseModel.getError()) {
                                    setBitmapToImageView(requestType, file);
                                    switch (requestType) {
                                        case 1:
                                            civilIdImage = uploadImagePharmacyResponseModel.getResult();
                                            break;
                                        case 2:
                                            insuranceCardImage = uploadImagePharmacyResponseModel.getResult();
                                            break;
                                        case 3:
                                            prescriptionImage = uploadImagePharmacyResponseModel.getResult();
                                            break;
                                        case 4:
                                            additionalImage = uploadImagePharmacyResponseModel.getResult();
                                            break;
                                    }
                                } else {
                                    // On a server-reported error the description from the reply is
                                    // shown and the slot keeps its previous state.
                                    messagePopUp(uploadImagePharmacyResponseModel.getDescription());
                                }
                            } else {
                                messagePopUp(getString(R.string.data_empty));
                            }
                        } catch (Exception e) {
                            String mError = String.valueOf(e.getLocalizedMessage());
                            Log.e("PharmacyPrescriptionImages_uploadImageException", mError);
                            messagePopUp(MyApplication.getAppContext().getString(R.string.failed));
                        }
                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                        // AsyncHttpClient reports both network errors and non-2xx statuses here;
                        // the slot is left unchanged.
                        Log.e("PharmacyPrescriptionImages_uploadImageError", e.toString());
                        messagePopUp(MyApplication.getAppContext().getString(R.string.failed));
                    }
                });
    }

    /**
     * Builds the order body from the prescription_request JSON string in the arguments plus the
     * four image identifiers, then posts it once through the shared Volley queue with the token in
     * the headers.
     */
    private void callSubmitOrderPharmacy() {
        String submitOrderPharmacyUrl = "https://pharmacyapi.example/api/Orders/SubmitOrder";
        Log.d("PharmacyPrescriptionImages_submitOrderPharmacyUrl", submitOrderPharmacyUrl);

        // If there are no arguments, or the string does not parse, prescriptionRequest stays null
        // and the request goes out with no JSON body.
        JSONObject prescriptionRequest = null;
        Bundle args = getArguments();
        if (args != null) {
            String prescriptionRequestString = args.getString("prescription_request");
            try {
                prescriptionRequest = new JSONObject(prescriptionRequestString);
                prescriptionRequest.put("civilIdImage", civilIdImage);
                prescriptionRequest.put("prescriptionImage", prescriptionImage);
                prescriptionRequest.put("insuranceCardImage", insuranceCardImage);
                // Android's JSONObject.put removes the key when the value is null, so for a
                // self-payment order with no insurance card the insuranceCardImage key is simply
                // absent from the body.
                prescriptionRequest.put("additionalImage", additionalImage);

                Log.d("PharmacyPrescriptionImages_submitOrderPharmacyBody", prescriptionRequest.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The spinner starts before the request is queued; every callback path below stops it.
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                submitOrderPharmacyUrl,
                prescriptionRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e("PharmacyPrescriptionImages_submitOrderPharmacyResponse", response.toString());
                            if (response != null) {
                                // Parse JSON response
                                GetSubmitOrderPharmacy getSubmitOrderPharmacy = new Gson().fromJson(String.valueOf(response), GetSubmitOrderPharmacy.class);
                                if (!getSubmitOrderPharmacy.getError()) {
                                    // Move to the thanks screen
                                    NavController navController = Navigation.findNavController(requireView());
                                    navController.navigate(R.id.action_pharmacyPrescriptionImages_to_thanks_Screen);
                                } else {
                                    messagePopUp(getSubmitOrderPharmacy.getDescription());
                                }
                            } else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));
                            }
                        } catch (Exception e) {
                            String mError = String.valueOf(e.getLocalizedMessage());
                            Log.e("PharmacyPrescriptionImages_submitOrderPharmacyException", mError);
                            AppConstants.stopSpinWheel();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every Volley error, including HTTP error statuses from the server, is
                        // shown as the no-internet message; any error body is only logged.
                        AppConstants.stopSpinWheel();
                        messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                        NetworkResponse response = error.networkResponse;
                        if (response != null && response.data != null) {
                            Log.e("PharmacyPrescriptionImages_submitOrderPharmacyJsonError", new String(response.data));
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String userToken = SharedPrefsUtils.getStringPreference(getContext(), "PharmacyToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + userToken);
                return headers;
            }
        };
        // Uses the application-wide request queue, so the request is not tied to this fragment's
        // lifecycle.
        RequestQueue queue = MyApplication.getRequestQueue();
        // No retries: the order is sent once, so a timed-out send is not repeated.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut, 0, 2.0F));
        queue.add(jsonObjectRequest);
    }

    /**
     * Shows a non-cancelable message with one dismiss button. requireContext throws once the
     * fragment is detached, which can happen when network callbacks arrive late, so the whole
     * dialog setup is wrapped and such failures are only printed.
     */
    private void messagePopUp(String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok, (dialog, id) -> dialog.dismiss());
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
