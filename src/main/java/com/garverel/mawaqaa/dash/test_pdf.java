/*
 * Shows a PDF picked through the fragment arguments and also saves a copy to the public Downloads
 * folder. onCreate reads the "FileName" and "Coming_From" arguments. onViewCreated uses
 * Coming_From to choose a source: "Pharmacy" and "WalkIn" put a fixed base address in front of the
 * name, and any other value first asks the server for a link with a POST request. The resulting
 * address is then streamed into the PDFView by an AsyncTask and, if writing is allowed and no file
 * of that name is already in Downloads, queued with DownloadManager. The share button sends the
 * saved copy, and the close button restarts MainActivity.
 */
package com.garverel.mawaqaa.dash;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.models.GetSickLeavePDFLink;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class test_pdf extends Fragment {
    /**
     * newInstance stores its two parameters under these keys, and onCreate reads them back into
     * mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static final String TAG = "PdfFragment";
    PDFView pdfView;
    /**
     * file_name starts as the "FileName" argument and is rewritten as the fragment runs: cut to
     * its last segment for WalkIn, then replaced by a full address for Pharmacy and WalkIn. The
     * Downloads checks and the share button all build their path from whatever value it holds at
     * that moment.
     */
    String file_name,Coming_From;
    Button btn_share,btn_close;
    private static int REQUEST_CODE=1;
    /**
     * Assigned again each time a download is prepared, in any of the three places that build one.
     */
    DownloadManager manager;

    private String mParam1,mParam2;

    /**
     * Only param1 and param2 are put in the Bundle, so a caller using this factory must still add
     * "FileName" and "Coming_From" to the arguments before onCreate runs.
     */
    public static test_pdf newInstance(String param1, String param2) {
        test_pdf fragment = new test_pdf();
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
        // Precondition: both arguments must be present and non-null, because Coming_From is
        // dereferenced by equals just below.
        file_name = getArguments().getString("FileName");
        Coming_From = getArguments().getString("Coming_From");
        Log.e("filename",file_name);
        Log.e("Coming_From",Coming_From);
        if (Coming_From.equals("WalkIn")){
            // Keeps only the text after the last slash. For example "a/b/inv.pdf" gives
            // lastIndexOf 3 and substring(4) = "inv.pdf". A name with no slash gives -1 + 1 = 0,
            // so it is kept whole.
            file_name = file_name.substring(file_name.lastIndexOf('/') + 1);
        }
        // The request is asynchronous and its result is not awaited here. canWriteDownloads
        // therefore checks the grant again at the moment a download is enqueued.
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_CODE);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Runs before onViewCreated, so the title shows the bare or trimmed name, not the full
        // address added later.
        MainActivity.tv_page_title.setText(file_name);
        return inflater.inflate(R.layout.test_pdf, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pdfView = view.findViewById(R.id.idPDFView);
        if (Coming_From.equals("Pharmacy")){
            // From here file_name holds the full address. The viewer, the existence check, the
            // download destination and the share button all use this same string.
            file_name = "https://files-a.example/"+file_name;
            Log.e("PdfFragment_pdfFileName",file_name);
            // Streaming into the viewer and the DownloadManager copy run independently, so the PDF
            // can be shown even when the download is skipped.
            new Retrieve_PDF_from_Url().execute(file_name);
            File pdfFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), file_name);
            manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(file_name);
            // If the file is already present, nothing is queued, so opening the same document
            // again does not start a second download.
            if (pdfFile.exists()) {
                Log.e("fileAlreadyDownloaded","yes");
            }else {
                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                request.setDescription("My Download").setTitle("Notification title");
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, file_name);
                // This replaces the visibility set a few lines earlier, so the notification shows
                // both during the download and after it completes.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // The flags are OR'd together, so the download may use either a mobile or a Wi-Fi
                // connection.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                // If this check fails, the download is skipped without any message, but the
                // streamed copy is still shown.
                if (canWriteDownloads()) {
                    manager.enqueue(request);
                }
            }}
        else if (Coming_From.equals("WalkIn")){
            // Uses a different base address, followed by the last-segment name cut in onCreate.
            file_name = "https://files-b.example/assets/images/Uploads/WalkInInvoices/"+file_name;
            Log.e("PdfFragment_pdfFileName",file_name);
            new Retrieve_PDF_from_Url().execute(file_name);
            File pdfFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), file_name);
            manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(file_name);
            if (pdfFile.exists()) {
                Log.e("fileAlreadyDownloaded","yes");
            }else {
                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                request.setDescription("My Download").setTitle("Notification title");
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, file_name);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                if (canWriteDownloads()) {
                    manager.enqueue(request);
                }
            }}
        else{
            // Every other Coming_From value goes through the server lookup, and file_name stays as
            // the bare name.
            getSickLeavePDFLink(file_name);
        }

        btn_share = view.findViewById(R.id.btn_share);
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The path is rebuilt at click time. If the download has not finished or was
                // skipped, the file is missing and the click is only logged.
                File file_exist = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), file_name);
                if(file_exist.exists()){
                    // This file Uri can be shared only because of the VmPolicy set in onCreate.
                    Uri uri = Uri.fromFile(file_exist);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("application/pdf");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    try {
                        Log.e("file_exist", String.valueOf(file_exist));
                        startActivity(Intent.createChooser(intent, "Share FIle with"));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getContext(), "No Application available to view pdf", Toast.LENGTH_LONG).show();
                    }
                }else {
                    Log.e("file_no_exist", String.valueOf(file_exist));
                }

            }
        });

        btn_close = view.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a new MainActivity and finishes the current one, so pressing back does
                // not return to this screen.
                startActivity(new Intent(requireActivity(), MainActivity.class));
                requireActivity().finish();
            }
        });

    }

    // Fetches the PDF over HTTPS and hands the stream to the viewer.
    class Retrieve_PDF_from_Url extends AsyncTask<String,Void,InputStream> {
        /**
         * Runs off the main thread. It returns a buffered stream only for HTTP 200; any other
         * status leaves the result null, and an IOException also returns null. Because of the
         * cast, the address must use https.
         */
        @Override
        protected InputStream doInBackground(String... strings) {
            InputStream inputStream = null;
            try {
                URL url = new URL(strings[0]);
                Log.e("url_reading", String.valueOf(url));
                HttpURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                // The first getResponseCode call sends the request, and the second call in the if
                // reads the same stored code.
                Log.e("get_connection", String.valueOf(urlConnection.getResponseCode()));
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK){
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());
                }
            }catch (IOException e){
                e.printStackTrace();
                return null;
            }
            Log.e("input_stream", String.valueOf(inputStream));
            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            // A null stream means the server gave a non-200 status or an IOException occurred.
            if (inputStream == null) {
                messagePopUp("PDF Not Available");
            }
            pdfView.fromStream(inputStream).load();
        }
    }

    /**
     * Posts {"FileName": fileName} to an endpoint chosen by Coming_From. "Admission" uses
     * GetAdmissionPDF, while "SickLeave" and any other value use GetSickLeavePDF. The reply is
     * parsed with Gson, and a returned link is then streamed and downloaded like the fixed-address
     * cases.
     */
    private void getSickLeavePDFLink(String fileName) {
        String URL =  UrlClass.GetSickLeavePDF;
        if(Coming_From.equals("SickLeave"))
        {
            URL = UrlClass.GetSickLeavePDF;
            Log.d("GetSickLeavePDF",URL);
        } else if(Coming_From.equals("Admission"))
        {
            URL = UrlClass.GetAdmissionPDF;
            Log.d("GetAdmissionPDF",URL);
        }
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("FileName", fileName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Both the response listener and the error listener stop this spinner, including when an
        // exception is caught.
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL,
                jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    AppConstants.stopSpinWheel();
                    Log.e("resp_GetSickLeavePDF",response.toString());

                    if (response != null) {
                        Gson gson = new Gson();
                        GetSickLeavePDFLink getSickLeavePDFLink = gson.fromJson(String.valueOf(response), GetSickLeavePDFLink.class);
                        // Status_Code 1 means success. Any other code shows the server's
                        // Status_Message.
                        if (getSickLeavePDFLink.getStatus_Code() == 1) {
                            String downloadURl = getSickLeavePDFLink.getDownloadURl();
                            // A missing link shows the popup and returns before any download is
                            // set up.
                            if(downloadURl!=null){
                                new Retrieve_PDF_from_Url().execute(downloadURl);
                            }
                            else {
                                messagePopUp("PDF Not Available");
                                return;
                            }

                            // Here file_name is still the bare requested name while the source is
                            // downloadURl, so the saved file is named after the request, not after
                            // the link.
                            File pdfFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), file_name);
                            manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                            Uri uri = Uri.parse(downloadURl);
                            if (pdfFile.exists()) {
                                Log.e("fileAlreadyDownloaded","yes");
                            }else {
                                DownloadManager.Request request = new DownloadManager.Request(uri);
                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                                request.setDescription("My Download").setTitle("Notification title");
                                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, file_name);
                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                                if (canWriteDownloads()) {
                                    manager.enqueue(request);
                                }
                            }
                        } else {
                            messagePopUp(getSickLeavePDFLink.getStatus_Message());
                        }
                    } else {
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.data_empty));
                    }
                } catch (Exception e) {
                    String message = String.valueOf(e.getLocalizedMessage());
                    Log.e("Exception", message);
                    AppConstants.stopSpinWheel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                // Every Volley error shows the no-connection message whatever its cause. A server
                // error body is logged when present.
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse
                        .data != null) {
                    String jsonError = new String(networkResponse
                            .data);
                    Log.d("jsonError",jsonError);
                }

            }
        })
        {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String token = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                headers.put("content-type", "application/json");
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Two retries with backoff 2.0 give up to three attempts. With timeout T the attempts wait
        // T, then T + 2T = 3T, then 3T + 6T = 9T.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(AppConstants.appTimeOut,
                2,
                2.0F);
        jsonObjectRequest.setRetryPolicy(retryPolicy);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * From Android Q (API 29) on, DownloadManager can write to public Downloads without this
     * permission, so the result is true. Below Q, the runtime grant decides; for example, API 28
     * without a grant returns false and the download is skipped.
     */
    private boolean canWriteDownloads() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shows a non-cancelable dialog whose only button dismisses it. requireContext throws
     * IllegalStateException once the fragment is detached; that exception is caught and printed,
     * so a late network callback does not crash the app.
     */
    private void messagePopUp(String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
