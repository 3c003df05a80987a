/*
 * Runs a complaint form screen: the user fills in contact details and a message, picks one of two
 * places mapped to the numbers 1 or 2, and may attach up to three photos and one voice recording.
 * Each attachment is uploaded on its own as soon as it is chosen, and the file name the server
 * returns is kept in a label field. Submitting validates the form and posts one JSON body that
 * carries those stored names, so only attachments whose upload already succeeded are included. A
 * screen text is also fetched from the server when the view is built. The recording lives in one
 * fixed file, which is deleted whenever the screen stops.
 */
package com.garverel.mawaqaa.dash;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garverel.mawaqaa.dash.models.ContactusModel;
import com.garverel.mawaqaa.dash.models.Contents;
import com.garverel.mawaqaa.dash.models.SendComplaintModel;
import com.garverel.mawaqaa.dash.models.UploadFileModel;
import com.garverel.mawaqaa.dash.utils.AppConstants;
import com.garverel.mawaqaa.dash.utils.SharedPrefsUtils;
import com.garverel.mawaqaa.dash.utils.UrlClass;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import static android.app.Activity.RESULT_OK;

/**
 * Views are wired in onViewCreated, the layout direction is set again in onStart and onResume, the
 * recording file is removed in onStop, and the recorder, player and seek-bar callbacks are freed
 * in onDestroyView.
 */
public class SendComplaint extends Fragment {
    /**
     * Bundle keys used by newInstance to store its two strings and by onCreate to read them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private EditText et_full_name, et_email, et_mobile_nb, et_message;
    private Button btn_submit_complaint;
    public static final String TAG = "SendComplaint";
    private ImageView imageView1, imageView2, imageView3;
    private Button buttonUpload1, buttonUpload2, buttonUpload3;
    /**
     * Stays 0 until an option is picked from the dropdown, then holds that option's mapped value
     * (1 or 2). validateData refuses to submit while it is 0.
     */
    private int selectedComplain;
    private AutoCompleteTextView chooseComplaint;
    /**
     * Keyed by the same localized strings that fill the dropdown, so the text of a clicked row
     * always finds its number.
     */
    private Map<String, Integer> optionsMap;
    private ImageButton btnRecord, btnPlayPause, btnDelete, btnUpload;
    private SeekBar seekBarVoice;
    private TextView text_complaint;
    private MediaRecorder mediaRecorder;
    private MediaPlayer mediaPlayer;
    /**
     * Server-side file names from successful uploads, one per image slot plus one for the audio.
     * They stay empty until an upload for that slot returns status 1, and callSendPatientComplain
     * sends them as they are, empty or not.
     */
    private String labelImageView1 = "", labelImageView2 = "", labelImageView3 = "", labelAudio = "";

    /**
     * Flags that drive the two toggle buttons. Each is set true only after the recorder or player
     * has actually started, and is cleared when that object is released.
     */
    private boolean isRecording = false;
    private boolean isPlaying = false;
    private static final int REQUEST_PERMISSION_CODE = 1001;
    private static final String AUDIO_FILE_NAME = "record.wav";
    /**
     * Set once in defineView. Recording, playback, upload and both delete methods all work on this
     * same path, so a new recording overwrites the old one.
     */
    private String audioFilePath;
    /**
     * Carries the repeating seek-bar update posted by updateSeekBar. Its pending callbacks are
     * cleared in stopPlayback and onDestroyView.
     */
    private Handler handler = new Handler();
    /**
     * Content list from the latest screen-text response, kept after the search for the complaint
     * text.
     */
    List<Contents> arraylist;

    public SendComplaint() {
        // Required empty public constructor
    }


    /**
     * Puts both strings in the arguments bundle, so they survive the fragment being recreated and
     * are read back in onCreate.
     */
    public static SendComplaint newInstance(String param1, String param2) {
        SendComplaint fragment = new SendComplaint();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are present only when the fragment was built through newInstance; the public
        // constructor leaves both fields null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Writes the page title through a static field of the hosting activity before the layout
        // is inflated.
        MainActivity.tv_page_title.setText(R.string.complaint);
        View view = inflater.inflate(R.layout.fragment_send_complaint, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        defineView(view);
    }

    /**
     * Looks up the views, fills the dropdown, prefills contact fields for a logged-in user, and
     * attaches all listeners. It also starts the screen-text request and the permission request.
     */
    private void defineView(View view) {
        text_complaint = view.findViewById(R.id.text_complaint);
        // text_complaint must already be found before this call, because the asynchronous response
        // writes the fetched text into it.
        contentByScreenID();
        et_full_name = view.findViewById(R.id.et_full_name);
        et_email = view.findViewById(R.id.et_email);
        et_mobile_nb = view.findViewById(R.id.et_mobile_nb);
        et_message = view.findViewById(R.id.et_message);

        chooseComplaint = view.findViewById(R.id.chooseComplaint);

        // Add options to the AutoCompleteTextView with mapped values
        String[] options = {getString(R.string.dar_al_shifa_hospital), getString(R.string.dar_al_shifa_clinic)};
        // The options array gives the row order: row 0 maps to 1 and row 1 maps to 2.
        optionsMap = new HashMap<>();
        optionsMap.put(getString(R.string.dar_al_shifa_hospital), 1);
        optionsMap.put(getString(R.string.dar_al_shifa_clinic), 2);

        // Anonymous adapter that only changes the text colour of dropdown rows; both rows stay
        // selectable.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(MyApplication.getAppContext(), android.R.layout.simple_list_item_1, options) {
            @Override
            public boolean isEnabled(int position) {
                // Returning true for every position keeps the grey first row clickable too.
                return true;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                // With two rows, position 0 is drawn grey and position 1 black.
                if (position == 0) {
                    tv.setTextColor(Color.GRAY); // Set color for the first item
                } else {
                    tv.setTextColor(Color.BLACK); // Set color for the other items
                }
                return view;
            }
        };

        // Row layout for the dropdown list; the collapsed field itself still uses
        // simple_list_item_1.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        chooseComplaint.setAdapter(adapter);

        // Set InputType to none to make it non-keyboard
        chooseComplaint.setInputType(InputType.TYPE_NULL);

        // Set OnTouchListener to show dropdown on click
        chooseComplaint.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming ACTION_DOWN opens the list on the first touch; since the input type is
                // TYPE_NULL, no keyboard comes up and the field can only be filled from the list.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    chooseComplaint.showDropDown();
                    return true;
                }
                return false;
            }
        });
        chooseComplaint.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Handle the selected item
                String selectedComplaint = (String) parent.getItemAtPosition(position);
                // The clicked row's text is the map key; the Integer found is unboxed into
                // selectedComplain.
                Log.e(TAG, "selectedComplaint: " + selectedComplaint);

                // Get the associated value from the map
                selectedComplain = optionsMap.get(selectedComplaint);
                Log.e(TAG, "valueToSend: " + selectedComplain);
            }
        });

        // For a logged-in user, the name, email and mobile fields are prefilled from stored
        // preferences. The name becomes first name, a space, then last name, e.g. "Sara" and "Ali"
        // give "Sara Ali".
        boolean isLoggedIn = SharedPrefsUtils.getBooleanPreference(requireContext(), "IsLoggedIn", false);
        if (isLoggedIn) {
            String firstName = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "FirstName");
            String lastName = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "LastName");
            et_full_name.setText(firstName + " " + lastName);

            String email = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "Email");
            et_email.setText(email);

            String mobileNumber = SharedPrefsUtils.getStringPreference(MyApplication.getAppContext(), "MobileNumber");
            et_mobile_nb.setText(mobileNumber);

        }

        imageView1 = view.findViewById(R.id.imageView1);
        imageView2 = view.findViewById(R.id.imageView2);
        imageView3 = view.findViewById(R.id.imageView3);

        buttonUpload1 = view.findViewById(R.id.buttonUpload1);
        // Request codes 1 to 3 name the image slot. The same code later returns in
        // onActivityResult and callUploadFile, where it picks the image view and label to fill.
        buttonUpload1.setOnClickListener(v -> {
            int requestCode = 1;
            openGalleryOrCameraForUploadingImage(imageView1, requestCode);
        });

        buttonUpload2 = view.findViewById(R.id.buttonUpload2);
        buttonUpload2.setOnClickListener(v -> {
            int requestCode = 2;
            openGalleryOrCameraForUploadingImage(imageView2, requestCode);
        });

        buttonUpload3 = view.findViewById(R.id.buttonUpload3);
        buttonUpload3.setOnClickListener(v -> {
            int requestCode = 3;
            openGalleryOrCameraForUploadingImage(imageView3, requestCode);
        });

        // Initialize UI elements
        btnRecord = view.findViewById(R.id.btnRecord);
        btnPlayPause = view.findViewById(R.id.btnPlayPause);
        btnDelete = view.findViewById(R.id.btnDeleteRecording);
        btnUpload = view.findViewById(R.id.btnUpload);
        seekBarVoice = view.findViewById(R.id.seekBarVoice);

        // The bar's units are milliseconds of playback, because startPlayback sets its max to the
        // track duration.
        seekBarVoice.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek the player. Progress set by updateSeekBar also fires this
                // callback with fromUser false, and that must not seek.
                if (fromUser && mediaPlayer != null) {
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Not used
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Not used
            }
        });

        // The recording sits in the app's own external music directory under one fixed name.
        audioFilePath = getContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC) + "/" + AUDIO_FILE_NAME;

        // Button listeners

        btnRecord.setOnClickListener(v -> toggleRecording());
        btnPlayPause.setOnClickListener(v -> togglePlayback());
        btnDelete.setOnClickListener(v -> deleteRecording());
        btnUpload.setOnClickListener(v -> uploadRecording());

        // Asked on every view creation; nothing is requested once both the microphone and storage
        // permissions are already granted.
        requestPermissions();

        btn_submit_complaint = view.findViewById(R.id.btn_submit_complaint);
        // All checks run in validateData, which sends the complaint only when every check passes.
        btn_submit_complaint.setOnClickListener(view1 -> {
            validateData();
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sets the window's layout direction from the stored language: "ar" gives right-to-left
        // and "en" left-to-right. Any other value leaves the direction as it was.
        String currentLanguage = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        if (currentLanguage.equalsIgnoreCase("ar")) {
            View decorView = getActivity().getWindow().getDecorView();
            decorView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (currentLanguage.equalsIgnoreCase("en")) {
            View decorView = getActivity().getWindow().getDecorView();
            decorView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same direction check as onStart, applied again each time the screen comes back to the
        // foreground.
        String currentLanguage = SharedPrefsUtils.getStringPreference(requireContext(), AppConstants.LANGUAGE_CONSTANT);
        if (currentLanguage.equalsIgnoreCase("ar")) {
            View decorView = getActivity().getWindow().getDecorView();
            decorView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (currentLanguage.equalsIgnoreCase("en")) {
            View decorView = getActivity().getWindow().getDecorView();
            decorView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    public void onStop() {
        // Runs on every stop, including when the user leaves for the gallery or camera, so a
        // recording that has not been uploaded yet is lost at that point.
        super.onStop();
        // Delete recording file if exists when exiting the screen
        deleteRecordingOnExit();
    }

    @Override
    public void onDestroyView() {
        // Frees the native recorder and player and resets their flags, so a later view starts from
        // idle state.
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
            isRecording = false;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            isPlaying = false;
        }
        // Removes the pending seek-bar update so it cannot run after the views are gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Checks run in a fixed order and only the first failure is shown: name, email and mobile must
     * be non-empty, then the email format, phone length, message, and finally a dropdown choice.
     */
    private void validateData() {
        if (et_full_name.getText().toString().equalsIgnoreCase("")) {
            messagePopUp(getString(R.string.invalid_username));
        } else if (et_email.getText().toString().equalsIgnoreCase("")) {
            messagePopUp(getString(R.string.valid_email));
        } else if (et_mobile_nb.getText().toString().equalsIgnoreCase("")) {
            messagePopUp(getString(R.string.phone_number_required));
        } else if (et_full_name.getText().toString().equalsIgnoreCase("")) {
            messagePopUp(getString(R.string.invalid_username));
        } else {
            if (isEmailValid(et_email.getText().toString())) {
                if (isPhoneValid(et_mobile_nb.getText().toString())) {
                    if (et_message.getText().toString().equalsIgnoreCase("")) {
                        messagePopUp(getString(R.string.enter_feedback));
                    } else {
                        // selectedComplain is 0 when no dropdown row was clicked.
                        if (selectedComplain != 0) {
                            callSendPatientComplain();
                        } else {
                            messagePopUp(getString(R.string.select_feedback));
                        }
                    }
                } else {
                    messagePopUp(getString(R.string.phone_number_digits_feedback));
                }
            } else {
                messagePopUp(getString(R.string.valid_email));
            }
        }
    }

    /**
     * Rough shape check without a regular expression: more than five characters, '@' not first,
     * the last dot after '@', and at least one character after that dot.
     */
    private static boolean isEmailValid(String email) {
        boolean isValid = false;

        if (email != null && email.length() > 5) {

            int positOfAtTheRate = email.indexOf("@");
            int positOfLastDot = email.lastIndexOf(".");

            if (positOfAtTheRate > 0 && positOfLastDot > positOfAtTheRate && positOfLastDot < (email.length() - 1)) {
                isValid = true;
            } else {
                isValid = false;
            }
        }

        return isValid;
    }

    /**
     * Checks length only: 8 to 15 characters of any kind, e.g. "12345678" passes and "1234567"
     * fails.
     */
    private static boolean isPhoneValid(String phone) {
        boolean isValid = false;

        if (phone != null && phone.length() > 7 && phone.length() < 16) {
            isValid = true;
        } else {
            isValid = false;
        }

        return isValid;
    }

    private void requestPermissions() {
        // Both permissions are requested together if either one is missing.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE);
        }
    }

    /**
     * One button both starts and stops recording; isRecording chooses which.
     */
    private void toggleRecording() {
        if (isRecording) {
            stopRecording();
        } else {
            startRecording();
        }
    }

    private void startRecording() {
        // A recorder left from an earlier failed start is reset and reconfigured. A successful
        // stop nulls it, so the next start builds a fresh one.
        if (mediaRecorder == null) {
            mediaRecorder = new MediaRecorder();
        } else {
            mediaRecorder.reset();
        }

        // MediaRecorder needs this order: source, then output format, then encoder and output
        // file, all before prepare and start.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mediaRecorder.setOutputFile(audioFilePath);

        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
            // Flag and icon change only after start succeeds; on an IOException the recorder stays
            // allocated and startRecording resets it on the next try.
            isRecording = true;
            btnRecord.setImageResource(R.drawable.ic_pause); // Change the recording icon

            Toast.makeText(getContext(), getText(R.string.start_record), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Log.e(TAG, getText(R.string.record_failed) + e.getMessage());
        }
    }

    /**
     * Stops and frees the recorder, then swaps the icon back to the microphone.
     */
    private void stopRecording() {
        try {
            // If stop throws, the lines after it are skipped, so the recorder is kept and
            // isRecording stays true; the next press tries to stop again.
            mediaRecorder.stop();
            mediaRecorder.release();
            mediaRecorder = null;
            isRecording = false;
            btnRecord.setImageResource(R.drawable.ic_mic_record); // Reset recording icon
            Toast.makeText(getContext(), getText(R.string.stop_record), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e(TAG, "Stopping failed: " + e.getMessage());
        }
    }

    private void togglePlayback() {
        if (isPlaying) {
            stopPlayback();
        } else {
            startPlayback();
        }
    }

    /**
     * Plays the recorded file from the start, or shows a toast when no file exists.
     */
    private void startPlayback() {
        File file = new File(audioFilePath);
        if (!file.exists()) {
            Toast.makeText(getContext(), getText(R.string.no_record_found), Toast.LENGTH_SHORT).show();
            return;
        }

        // A new player is built on each start, because stopPlayback always releases and nulls the
        // previous one.
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(audioFilePath);
            mediaPlayer.prepare();
            mediaPlayer.start();
            isPlaying = true;
            btnPlayPause.setImageResource(R.drawable.ic_pause);

            // Duration is in milliseconds, e.g. a 12.5 s clip sets max to 12500, and updateSeekBar
            // begins the 500 ms polling.
            seekBarVoice.setMax(mediaPlayer.getDuration());
            updateSeekBar();

            // When the clip ends, stopPlayback resets the icon, frees the player and returns the
            // bar to 0.
            mediaPlayer.setOnCompletionListener(mp -> stopPlayback());
        } catch (IOException e) {
            Log.e(TAG, "Playback failed: " + e.getMessage());
        }
    }

    /**
     * The null check makes repeat calls harmless, e.g. a press after the completion listener has
     * already stopped playback.
     */
    private void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            isPlaying = false;
            btnPlayPause.setImageResource(R.drawable.ic_play);
            handler.removeCallbacksAndMessages(null);
            seekBarVoice.setProgress(0);
        }
    }

    /**
     * The failure toast covers both a missing file and a failed delete.
     */
    private void deleteRecording() {
        File file = new File(audioFilePath);
        if (file.exists() && file.delete()) {
            Toast.makeText(getContext(), getText(R.string.delete_record), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), "Failed to delete.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Request code 4 marks the upload as the audio, so callUploadFile stores the result in
     * labelAudio.
     */
    private void uploadRecording() {
        File file = new File(audioFilePath);
        if (file.exists()) {
            int requestCode = 4;
            callUploadFile(file, requestCode);
        } else {
            Toast.makeText(getContext(), getText(R.string.no_record_found), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reposts itself every 500 ms only while the player is still playing, so the loop stops by
     * itself once playback ends or the player is gone.
     */
    private void updateSeekBar() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            seekBarVoice.setProgress(mediaPlayer.getCurrentPosition());
            handler.postDelayed(this::updateSeekBar, 500); // Update every 500ms
        }
    }

    /**
     * Removes the recording file when the screen stops, logging the outcome without showing
     * anything to the user.
     */
    private void deleteRecordingOnExit() {
        File file = new File(audioFilePath);
        if (file.exists()) {
            if (file.delete()) {
                Log.d(TAG, "Recording file deleted successfully.");
            } else {
                Log.e(TAG, "Failed to delete recording file.");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which is RECORD_AUDIO given the order the permissions
        // were requested in.
        if (requestCode == REQUEST_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getContext(), "Permissions granted.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), "Permissions denied!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows a two-item chooser; either pick launches an activity whose result comes back under the
     * slot's request code.
     */
    private void openGalleryOrCameraForUploadingImage(ImageView imageView, int requestCodeOfImage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(R.string.choose_option_to_upload_image)
                .setItems(new CharSequence[]{getString(R.string.gallery), getString(R.string.camera)},
                        (dialog, which) -> {
                            // which is the index into the items array: 0 is the gallery, 1 the
                            // camera.
                            switch (which) {
                                case 0:
                                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    startActivityForResult(photoPickerIntent, requestCodeOfImage);
                                    break;

                                case 1:
                                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    startActivityForResult(cameraIntent, requestCodeOfImage);
                                    break;
                            }
                        });
        builder.show();
    }

    /**
     * Handles only codes 1 to 3 with a successful result and non-null data; anything else is
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && (data != null)) {
            Bitmap bitmap = null;
            switch (requestCode) {
                case 1:
                case 2:
                case 3: {
                    // A gallery pick returns a content URI that is read as a full bitmap; a camera
                    // capture without an output URI returns a small bitmap in the "data" extra.
                    Uri uri = data.getData();
                    if (uri != null) {
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(requireContext().getContentResolver(), uri);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        bitmap = (Bitmap) data.getExtras().get("data");
                    }
                    if (bitmap != null) {
                        // The image is written to a file and uploaded; the slot shows it only once
                        // the upload reports success.
                        File imageFile = bitmapToFile(bitmap);
                        callUploadFile(imageFile, requestCode);
                    }
                    break;
                }
            }
        }

    }

    /**
     * Shows the uploaded file in the slot picked by the request code, makes it open a popup on
     * tap, and relabels the slot's button. Code 4 matches no case and does nothing.
     */
    private void setBitmapToImageView(int requestCode, File imageFile) {
        switch (requestCode) {
            case 1: {
                // The bitmap is decoded again from the saved JPEG rather than reused from memory.
                imageView1.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
                // Set onClickListener to show image in popup
                imageView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showImageInPopup(imageView1.getDrawable());
                    }
                });
                buttonUpload1.setText(getString(R.string.change_image));
                break;
            }
            case 2: {
                imageView2.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
                // Set onClickListener to show image in popup
                imageView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showImageInPopup(imageView2.getDrawable());
                    }
                });
                buttonUpload2.setText(getString(R.string.change_image));
                break;
            }
            case 3: {
                imageView3.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
                // Set onClickListener to show image in popup
                imageView3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showImageInPopup(imageView3.getDrawable());
                    }
                });
                buttonUpload3.setText(getString(R.string.change_image));
                break;
            }
        }
    }

    /**
     * this function to convert bitmap to file so that to be able to upload it to server
     */
    private File bitmapToFile(Bitmap bitmap) {
        // Each call makes a new JPEG in internal storage named by the current time in
        // milliseconds, so repeated picks never overwrite each other. The file is returned even if
        // writing threw.
        File filesDir = requireContext().getFilesDir();
        File imageFile = new File(filesDir, "image" + System.currentTimeMillis() + ".jpg");

        OutputStream os;
        try {
            os = new FileOutputStream(imageFile);
            // JPEG at quality 90 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
            os.flush();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageFile;
    }

    /**
     * Shows the given drawable in a dialog that has a single button to close it.
     */
    private void showImageInPopup(Drawable drawable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.item_prescription_image_popup_window, null);
        ImageView imageView = dialogView.findViewById(R.id.imageView);
        imageView.setImageDrawable(drawable); // Set the drawable of the clicked image to the ImageView in the popup

        builder.setView(dialogView)
                .setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Do nothing, just close the dialog
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Uploads one file as a multipart POST. On status 1 it keeps the first returned name in the
     * label chosen by requestCode (1 to 3 images, 4 audio); otherwise it shows the server message
     * or the error.
     */
    private void callUploadFile(File imageFile, int requestCode) {
        final String uploadFileUrl = UrlClass.UploadFile;
        Log.i("SendComplaint_uploadFileUrl", uploadFileUrl);
        final RequestParams params = new RequestParams();
        try {
            // The file goes in a part named "file"; if it cannot be opened, the exception is only
            // printed and the request is still sent.
            params.put("file", imageFile);
            params.setForceMultipartEntityContentType(true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Log.e("SendComplaint_uploadFileBody", String.valueOf(params));
        Log.d(TAG, "File path: " + imageFile.getAbsolutePath());
        Log.d(TAG, "File exists: " + imageFile.exists() + ", Size: " + imageFile.length());

        AsyncHttpClient client = new AsyncHttpClient();
        // The stored API token is sent as a Bearer token.
        client.addHeader("Authorization", "Bearer " + SharedPrefsUtils.getStringPreference(getContext(), "APIToken"));
        client.post(uploadFileUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody);
                    Log.e("SendComplaint_uploadFileResponse", responseString);
                    UploadFileModel uploadFileModel = new Gson().fromJson(responseString, UploadFileModel.class);
                    if (uploadFileModel != null) {
                        // Only status 1 counts as success; any other code shows the server's
                        // status message.
                        if (uploadFileModel.getStatus_Code() == 1) {
                            setBitmapToImageView(requestCode, imageFile);
                            switch (requestCode) {
                                case 1: {
                                    // Only the first name in the returned list is kept for the
                                    // slot.
                                    labelImageView1 = uploadFileModel.getFilesNames().get(0);
                                    break;
                                }
                                case 2: {
                                    labelImageView2 = uploadFileModel.getFilesNames().get(0);
                                    break;
                                }
                                case 3: {
                                    labelImageView3 = uploadFileModel.getFilesNames().get(0);
                                    break;
                                }
                                // The audio upload only records the name and shows a toast; it
                                // does not change any image view.
                                case 4:
                                    labelAudio = uploadFileModel.getFilesNames().get(0);
                                    Toast.makeText(getContext(), getText(R.string.record_uploaded), Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        } else {
                            // Shows the server's status message for a non-success code.
                            messagePopUp(uploadFileModel.getStatus_Message());
                        }
                    } else {
                        messagePopUp(getString(R.string.data_empty));
                    }
                } catch (Exception e) {
                    // Any error while parsing or applying the response, such as an empty name
                    // list, is logged and shown in a dialog.
                    final String errorMSg = String.valueOf(e.getLocalizedMessage());
                    Log.e("SendComplaint_uploadFileException", errorMSg);
                    messagePopUp(e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Handle upload failure
                Log.e("SendComplaint_uploadFileError", error.toString());
                // Shows the raw error text in a dialog for any transport or HTTP failure.
                messagePopUp(error.toString());
            }
        });
    }

    /**
     * Builds the complaint as JSON from the form fields, the stored attachment names and the
     * dropdown value, then posts it once with a spinner shown. On status 1 it clears some fields
     * and shows a thank-you dialog.
     */
    private void callSendPatientComplain() {
        final String sendPatientComplainUrl = UrlClass.SendPatientComplain;
        Log.d("SendComplaint_sendPatientComplainUrl", sendPatientComplainUrl);
        JSONObject object = new JSONObject();
        try {
            object.put("Email", et_email.getText().toString());
            object.put("Name", et_full_name.getText().toString());
            object.put("Message", et_message.getText().toString());
            object.put("Phone", et_mobile_nb.getText().toString());
            object.put("Image1", labelImageView1);
            object.put("Image2", labelImageView2);
            object.put("Image3", labelImageView3);
            object.put("Audio", labelAudio);
            // Sent as a number, 1 or 2, taken from optionsMap.
            object.put("HospitalOrClinic", selectedComplain);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("SendComplaint_sendPatientComplainBody", object.toString());

        // Every path through the response and error handlers stops this spinner again.
        AppConstants.startSpinwheel(getContext(), false, true);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, sendPatientComplainUrl, object,
                response -> {
                    try {
                        AppConstants.stopSpinWheel();
                        Log.e("SendComplaint_sendPatientComplainResponse", response.toString());
                        if (response != null) {

                            SendComplaintModel sendPatientComplainModel = new Gson().fromJson(String.valueOf(response), SendComplaintModel.class);
                            // On success the email, mobile and message fields are cleared; the
                            // name field and the attachment labels are kept.
                            if (sendPatientComplainModel.getStatus_Code() == 1) {
                                et_email.setText("");
                                et_mobile_nb.setText("");
                                et_message.setText("");
                            } else {
                                messagePopUp(sendPatientComplainModel.getStatus_Message());
                            }

                            if (sendPatientComplainModel.getStatus_Code() == 1) {
                                // Not cancelable, so the user must press OK, which closes the
                                // screen by going back.
                                AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                                builder.setMessage(getString(R.string.thank_feedback))
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                                            public void onClick(final DialogInterface dialog, final int id) {
                                                requireActivity().onBackPressed();
                                            }
                                        });
                                builder.create().show();
                            }
                        } else {
                            AppConstants.stopSpinWheel();
                            messagePopUp(getString(R.string.data_empty));
                        }
                    } catch (Exception e) {
                        final String errorMSg = String.valueOf(e.getLocalizedMessage());
                        Log.e("SendComplaint_sendPatientComplainException", errorMSg);
                        AppConstants.stopSpinWheel();
                        messagePopUp(getString(R.string.data_empty));
                    }
                }, error -> {
            // Every Volley error shows the no-connection message, whatever the real cause; any
            // response body is only logged.
            AppConstants.stopSpinWheel();
            messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
            NetworkResponse networkResponse = error.networkResponse;
            if (networkResponse != null && networkResponse.data != null) {
                String jsonError = new String(networkResponse.data);
                Log.d("SendComplaint_sendPatientComplainJsonError", jsonError);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Same JSON content type and Bearer token header as the other requests in this
                // class.
                Map<String, String> params = new HashMap<>();
                String apiToken = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + apiToken);
                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // No retries: the complaint is sent once, so a timed-out send is not repeated.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut,
                0,
                2.0f));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Asks for localized text for this screen and puts the entry with key ID 135 into
     * text_complaint.
     */
    private void contentByScreenID() {
        final String finalURL = UrlClass.GetContentByScreenID;
        Log.d("GetContentByScreenID", finalURL);

        JSONObject object = new JSONObject();
        try {
            // Screen ID 31 and the current language ID choose which content set the server
            // returns.
            object.put("screenID", 31);
            object.put("language_ID", AppConstants.LangId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppConstants.startSpinwheel(requireContext(), false, true);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, finalURL, object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppConstants.stopSpinWheel();
                            Log.e("GetContentByScreenID", response.toString());
                            if (response != null) {
                                ContactusModel getContentByscreenIdModel = new Gson().fromJson(String.valueOf(response), ContactusModel.class);
                                if (getContentByscreenIdModel.getStatusCode() == 1) {
                                    arraylist = new ArrayList<>();
                                    arraylist = getContentByscreenIdModel.getContent();
                                    for (int i = 0; i < arraylist.size(); i++) {
                                        // The whole list is scanned, so if several entries carry
                                        // key ID 135 the last one wins.
                                        if (arraylist.get(i).getKeyID() == 135) {
                                            text_complaint.setText(getContentByscreenIdModel.getContent().get(i).getKeyValue());
                                        }
                                    }
                                    // A successful response also zeroes two shared static values
                                    // in AppConstants, which other code that reads them will see.
                                    AppConstants.offerID = 0;
                                    AppConstants.finalPrice = 0.0;
                                }
                            } else {
                                AppConstants.stopSpinWheel();
                                messagePopUp(getString(R.string.data_empty));
                            }
                        } catch (Exception e) {
                            final String errorMSg = String.valueOf(e.getLocalizedMessage());
                            Log.e("Exception", errorMSg);
                            AppConstants.stopSpinWheel();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppConstants.stopSpinWheel();
                // As in the complaint request, any error shows the no-connection message.
                messagePopUp(MyApplication.getAppContext().getString(R.string.no_internet_connection));
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    String jsonError = new String(networkResponse.data);
                    Log.d("jsonError", jsonError);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                String mToken = SharedPrefsUtils.getStringPreference(getContext(), "APIToken");
                params.put("content-type", "application/json");
                params.put("Authorization", "Bearer " + mToken);
                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue();
        // Up to three attempts, with the timeout tripling each time.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(AppConstants.appTimeOut,
                2,
                2.0f));
        requestQueue.add(jsonObjectRequest);
    }


    /**
     * Shows a message to the user in a dialog.
     *
     * @param message the message to show
     */
    private void messagePopUp(String message) {
        // requireContext throws IllegalStateException once the fragment is detached, e.g. when a
        // late network callback arrives; the catch keeps that from crashing the app.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.mok, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
