/*
 * Runs one camera screen that captures a selfie or one side of a document. It reads its mode from
 * the fragment arguments and binds the views. It then waits for the first layout pass, which fixes
 * the preview size, draws a round mask and starts a CameraController; that controller's callbacks
 * swap the capture button for the retake and accept controls. Accepting sends the saved file to
 * the CropImage activity, and onActivityResult compresses the crop and stores it as the selfie,
 * front or back URI. It then either rebuilds the view for the back side or hands all three URIs to
 * the CaptureListener, while cropInProgress keeps onResume from restarting the preview during
 * cropping.
 */
package in.torvenor.sdk.kyc.nativeflow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.torvenor.sdk.kyc.TorvenorAnalytics;
import in.torvenor.sdk.kyc.TorvenorTheme;
import in.torvenor.sdk.kyc.R;
import in.torvenor.sdk.kyc.cropper.CropImage;
import in.torvenor.sdk.kyc.cropper.CropImageView;
import in.torvenor.sdk.kyc.shape.TorvenorRoundBorderView;
import in.torvenor.sdk.kyc.shape.TorvenorRoundTextureView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import camera.CameraController;
import camera.CameraListener;
import util.ColorResolver;
import compressor.ImageCompressor;

/**
 * Camera screen that captures a document side or a selfie, lets the user retake or accept it
 * and passes the accepted image to the cropper.
 */
public class TorvenorCameraFragment extends Fragment implements CameraListener, ViewTreeObserver.OnGlobalLayoutListener,
        TorvenorRoundTextureView.OnTextureTouchListener {
    // camera id: "1" for the selfie camera, "0" otherwise
    public static String facing = "0";
    /**
     * Set from getActivity() in onCreateView; it is used for UI-thread posting, display rotation,
     * the fragment manager, analytics and starting the crop activity.
     */
    public AppCompatActivity activity;
    public FloatingActionButton captureButton;
    public Button retakeButton;
    public Button useThisButton;
    public boolean selfie;
    public boolean backRequired;
    /**
     * When set on a document capture, the label shows the back side and the crop result is stored
     * in backImageUri.
     */
    public boolean retake;
    public TorvenorRoundTextureView textureView;
    public TextView poweredByText;
    public TextView imageSideText;
    public LinearLayout retakeLayout;
    public ImageView closeButton;
    public TorvenorRoundBorderView borderView;
    public String title = null;
    public String description = null;
    public ArrayList<String> subActionDescriptions = null;
    public Uri frontImageUri;
    public Uri backImageUri;
    public Uri selfieUri;
    public CaptureListener captureListener;
    /**
     * Becomes true after the front crop when backRequired is set, and the detach/attach rebuild
     * keeps this same instance, so the flag carries over to the back-side pass.
     */
    public boolean isBackSide;
    /**
     * Null until onImageSaved runs; this is the file the accept button sends to the cropper.
     */
    public Uri captureUri;
    public CameraController captureController;
    /**
     * The 1:1 defaults stay in place for selfies; startCrop overrides them for documents.
     */
    public float cropAspectX = 1.0f;
    public float cropAspectY = 1.0f;
    public boolean isCropFixed;
    /**
     * True while the crop activity is open, so onResume does not restart the preview underneath
     * it.
     */
    public boolean cropInProgress;
    public TextView instructionText;


    /**
     * These keys must match the ones readArguments reads; title, description and the list are not
     * put here, so those fields stay null.
     */
    public static TorvenorCameraFragment newInstance(boolean selfie, boolean backRequired, boolean retake) {
        TorvenorCameraFragment torvenorCameraFragment = new TorvenorCameraFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSelfie", selfie);
        bundle.putBoolean("isbackRequired", backRequired);
        bundle.putBoolean("isRetake", retake);
        torvenorCameraFragment.setArguments(bundle);
        return torvenorCameraFragment;
    }

    /**
     * A null description is still stored, and updateLabels then falls back to the default
     * instruction text.
     */
    public static TorvenorCameraFragment newInstanceWithDetails(boolean selfie, boolean backRequired, boolean retake, String title,
                                                      String description,
                                                      ArrayList<String> subActionDescriptions) {
        TorvenorCameraFragment torvenorCameraFragment = new TorvenorCameraFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSelfie", selfie);
        bundle.putBoolean("isbackRequired", backRequired);
        bundle.putBoolean("isRetake", retake);
        bundle.putString("title", title);
        bundle.putString("description", description);
        bundle.putStringArrayList("subActionDescriptionList", subActionDescriptions);
        torvenorCameraFragment.setArguments(bundle);
        return torvenorCameraFragment;
    }

    @Override
    public void onCaptureReady() {
        // The handler changes view visibility, so the work is posted to the activity's UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showCaptureControls();
            }
        });
    }

    @Override
    public void onImageSaved(final byte[] imageData, File imageFile) {
        // Only the file URI is kept and the byte array is not used; the controls are switched
        // separately in onCaptureReady.
        captureUri = Uri.fromFile(imageFile);
    }

    public final void readArguments() {
        // Requires arguments set by one of the factory methods, because getArguments() is not
        // null-checked; missing flags read as false.
        selfie = getArguments().getBoolean("isSelfie");
        backRequired = getArguments().getBoolean("isbackRequired");
        retake = getArguments().getBoolean("isRetake");

        // Optional keys that are absent leave the field at its current value (null by default).
        if (getArguments().containsKey("title")) {
            title = getArguments().getString("title");
        }
        if (getArguments().containsKey("description")) {
            description = getArguments().getString("description");
        }
        if (getArguments().containsKey("subActionDescriptionList")) {
            subActionDescriptions =
                    getArguments().getStringArrayList("subActionDescriptionList");
        }


    }

    // used to start cropping the captured image
    public final void startCrop(Uri uri) {
        // Documents get a fixed 4:2.5 (8:5) crop box; selfies keep 1:1 with isCropFixed false, so
        // the box can be resized freely.
        if (!this.selfie) {
            this.cropAspectX = 4.0f;
            this.cropAspectY = 2.5f;
            this.isCropFixed = true;
        }
        // Set before launching so that onResume, on return from the crop screen, skips
        // resumeCapture; onActivityResult clears the flag on the paths that show the camera again.
        this.cropInProgress = true;
        // Passing this fragment as the second argument delivers the result to its onActivityResult
        // under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(uri).setAspectRatio(cropAspectX, cropAspectY).setFixAspectRatio(isCropFixed)
                .setGuidelines(CropImageView.Guidelines.ON).start(activity, this);
    }

    //used to hide "retake" "use this" buttons and show capture button
    public final void hideCaptureControls() {
        captureButton.show();
        retakeLayout.setVisibility(View.GONE);
    }

    //used to show "retake" "use this" buttons and hide capture button
    public final void showCaptureControls() {
        captureButton.hide();
        retakeLayout.setVisibility(View.VISIBLE);
    }

    //used to start camera capture
    public final void startCapture() {
        // The old controller is released first so only one controller holds the camera.
        if (this.captureController != null) this.captureController.release();
        // The preview size is read from layout params, which hold pixel sizes only after
        // onGlobalLayout has copied the measured width and height into them, so this must run
        // after that pass.
        this.captureController =
                new CameraController.Builder().setListener(this).setCameraId(facing).setContext(activity).setMirror(true)
                        .setPreviewView(textureView)
                        .setPreviewViewSize(new Point(textureView.getLayoutParams().width,
                                textureView.getLayoutParams().height))
                        .setRotation(activity.getWindowManager().getDefaultDisplay().getRotation()).build();

        this.captureController.start();
    }

    //used to bind Views in fragment_torvenor_camera
    public final void bindViews(View view) {
        retakeButton = view.findViewById(R.id.btn_retake);
        useThisButton = view.findViewById(R.id.btn_use_this);
        retakeLayout = view.findViewById(R.id.lnr_retake_layout);
        captureButton = view.findViewById(R.id.capture_button);
        poweredByText = view.findViewById(R.id.txt_powered_torvenor);
        instructionText = view.findViewById(R.id.torvenor_txt_instruction);
        imageSideText = view.findViewById(R.id.txt_image_side);
        closeButton = view.findViewById(R.id.torvenor_close_screen);

        // The layout holds two texture views and the selfie mode uses the second; only the chosen
        // one is made visible.
        this.textureView =
                view.findViewById(selfie ? R.id.torvenor_texture_view2 : R.id.torvenor_texture_view);
        this.textureView.setVisibility(View.VISIBLE);
        // The first layout pass calls onGlobalLayout, which sizes the preview and then calls
        // startCapture, so the camera opens only after layout.
        this.textureView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // facing is static and shared by every instance; it must be set here before startCapture
        // reads it.
        facing = selfie ? "1" : "0";
        this.textureView.setTextureListener(this);

        updateLabels();
        setClickListeners();
        applyThemeColors();
    }

    public final void setClickListeners() {
        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing until the controller exists; the saved file arrives later
                // through onImageSaved.
                if (captureController != null) captureController.takePicture();
            }
        });

        retakeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideCaptureControls();
                // Shows the capture button again and restarts the preview; the previous captureUri
                // stays until the next save replaces it.
                resetCapture();
            }
        });

        useThisButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Crops whatever file the last onImageSaved stored; this button is visible only
                // after onCaptureReady.
                startCrop(captureUri);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    // detaches and re-attaches this fragment to rebuild its view
    public final void commitFragmentTransaction() {
        // Detaching and re-attaching destroys and recreates the view, so onCreateView runs
        // bindViews again, updateLabels reads the new isBackSide, and a fresh layout pass restarts
        // capture.
        FragmentTransaction fragmentTransaction =
                activity.getSupportFragmentManager().beginTransaction();
        // On API 26 and above, reordering is turned off so the detach and attach run as two
        // ordered steps rather than being merged into no change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            fragmentTransaction.setReorderingAllowed(false);
        fragmentTransaction.detach(this).attach(this).commit();
    }

    //used to reset capture
    public final void resetCapture() {
        if (this.captureController != null) {
            this.captureController.restart();
        }
    }

    public void setCaptureListener(CaptureListener captureListener) {
        this.captureListener = captureListener;
    }

    //used to update labels as per the sequence
    @SuppressLint("SetTextI18n")
    public final void updateLabels() {
        // A null or empty description falls back to the built-in instruction text.
        String desc = description != null && !description.isEmpty() ? description :
                "Please ensure that the document is fully captured and is without glare";
        instructionText.setText(desc);

        if (selfie) {
            imageSideText.setText("Selfie");
        } else {
            // Retake mode always labels the back side; otherwise isBackSide chooses between front
            // and back.
            if (retake) {
                imageSideText.setText("Back Side");
            } else {
                String text = !isBackSide ? "Front Side" : "Back Side";
                imageSideText.setText(text);
            }
        }

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the cropper's request code is handled; any other result is ignored here.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImageView.CropResult cropImageResult = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = cropImageResult.getUri();
                File pathFile = new File(resultUri.getPath());
                // If compression throws, resultUri keeps the uncompressed cropped file, so a URI
                // is still stored.
                try {
                    File compressedFile = (new ImageCompressor(activity)).compress(pathFile);
                    resultUri = Uri.fromFile(compressedFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (selfie) {
                    selfieUri = resultUri;
                    TorvenorAnalytics.logEvent(activity, "SELFIE_CAPTURED");
                } else {
                    // Example with backRequired and no retake: the first crop goes to the front
                    // URI and sets isBackSide, then the second crop goes to the back URI; every
                    // retake goes to the back URI.
                    if (!isBackSide && !retake) {
                        frontImageUri = resultUri;
                        TorvenorAnalytics.logEvent(activity, "FRONT_SIDE_ID_CAPTURED");
                    } else {
                        backImageUri = resultUri;
                        TorvenorAnalytics.logEvent(activity, "BACK_SIDE_ID_CAPTURED");
                    }
                }

                // After the front of a two-sided document, the screen is rebuilt for the back
                // instead of reporting; clearing cropInProgress lets onResume restart the preview.
                if (backRequired && !isBackSide && !selfie) {
                    isBackSide = true;
                    cropInProgress = false;
                    commitFragmentTransaction();
                    hideCaptureControls();
                } else if (captureListener != null) {
                    pauseCapture();
                    captureListener.onCropComplete(frontImageUri, backImageUri, selfieUri);
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = cropImageResult.getError();
                // A crop error stops the preview and is reported with status 10010 and the
                // cropper's message.
                pauseCapture();
                if (captureListener != null) captureListener.onError(
                        10010,
                        error.getMessage()
                );
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Cancelling the crop returns to the live camera: the preview restarts and the
                // capture button is shown again.
                TorvenorAnalytics.logEvent(activity, "CANCELLED_BY_USER_IMAGE_CROP_SCREEN");
                cropInProgress = false;
                resumeCapture();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_CANCEL_FLOW_CODE) {
                if (captureListener != null) captureListener.onError(
                        10010,
                        "User cancelled before completion."
                );
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (AppCompatActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_torvenor_camera, container, false);
        // readArguments must run before bindViews, which reads selfie to pick the texture view,
        // set facing and choose the labels.
        readArguments();
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        // Frees the camera when the fragment is destroyed; onPause only stops the preview.
        if (captureController != null) captureController.release();

        super.onDestroy();
    }

    @Override
    public void onGlobalLayout() {
        // Removed at once so that resizing the view below does not call this again and start the
        // camera twice.
        this.textureView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ViewGroup.LayoutParams layoutParams = this.textureView.getLayoutParams();
        // Replaces the layout params with the measured pixel size, which startCapture and
        // onPreviewSizeSelected then compute from.
        layoutParams.width = this.textureView.getWidth();
        layoutParams.height = this.textureView.getHeight();
        this.textureView.setLayoutParams(layoutParams);
        this.textureView.refresh();

        int radiusPercent = 100;
        // Each time this runs, a new border view is added to the texture's parent and shares its
        // layout params, so it covers the same area.
        borderView = new TorvenorRoundBorderView(this.activity);
        ((RelativeLayout) this.textureView.getParent()).addView(this.borderView,
                this.textureView.getLayoutParams());
        // With radiusPercent 100 the radius is half the shorter side, for example 720x960 gives
        // 720*100/2/100 = 360, in integer math.
        int size = Math.min(this.textureView.getWidth(), this.textureView.getHeight());
        this.borderView.setRadius(size * radiusPercent / 2 / 100);
        this.borderView.setMaskColor(0x77000000);
        this.borderView.setDrawRectangle(selfie);
        this.borderView.setFrameColor(Color.WHITE);
        this.borderView.refresh();
        this.poweredByText.setTextColor(Color.WHITE);
        this.imageSideText.setTextColor(Color.WHITE);
        // Starts the camera only now that the preview has a fixed pixel size.
        startCapture();
    }

    @Override
    public void onPause() {
        pauseCapture();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while the crop screen is open; on first resume the controller is still null, so
        // the first start comes from onGlobalLayout.
        if (!cropInProgress) {
            resumeCapture();
        }
    }

    public final void resumeCapture() {
        if (this.captureController != null) {
            // start() restarts the stopped preview and the screen goes back to showing the capture
            // button; this does nothing before the controller exists.
            this.captureController.start();
            hideCaptureControls();
        }
    }

    public final void pauseCapture() {
        if (this.captureController != null) this.captureController.stop();
    }

    //fetch color from TorvenorTheme and apply on buttons
    public final void applyThemeColors() {
        // The same theme color is resolved for each button and applied to all three.
        this.useThisButton.setBackgroundColor(
                ColorResolver.getColor(
                        activity,
                        TorvenorTheme.getInstance().getThemeColor(activity)
                )
        );
        this.retakeButton.setBackgroundColor(
                ColorResolver.getColor(
                        activity,
                        TorvenorTheme.getInstance().getThemeColor(activity)
                )
        );

        this.captureButton.setBackgroundTintList(ColorStateList.valueOf(
                ColorResolver.getColor(
                        activity,
                        TorvenorTheme.getInstance().getThemeColor(activity)
                )
        ));
    }

    /**
     * Status 10010 is used for camera errors, crop errors and cancelling the crop flow.
     */
    public interface CaptureListener {
        void onCropComplete(Uri frontNameUri, Uri backNameUri, Uri selfieUri);

        void onError(int status, String message);
    }

    @Override
    public void onPreviewSizeSelected(CameraDevice camera, String cameraId,
                                      Size previewSize, int sensorOrientation, boolean textureFlipped) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = textureView.getLayoutParams();
                // Sensor orientation 0 or 180 keeps the preview's aspect and 90 or 270 swaps it;
                // for example, width 1080 with a 1920x1080 preview at 90 gives 1080*1920/1080 =
                // 1920, multiplied before dividing.
                if (sensorOrientation % 180 == 0) {
                    layoutParams.height = layoutParams.width * previewSize.getHeight() / previewSize.getWidth();
                } else {
                    layoutParams.height = layoutParams.width * previewSize.getWidth() / previewSize.getHeight();
                }
                textureView.setLayoutParams(layoutParams);
                textureView.refresh();
            }
        });
    }

    @Override
    public void onCameraError(Exception e) {
        String msg = "onCameraError: " + e.getMessage();
        // Posted to the UI thread like the other callbacks; the listener closes this screen, which
        // cannot capture any more.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (captureListener != null) captureListener.onError(10010, msg);
            }
        });
    }

    @Override
    public void onPreviewStopped() {
    }

    @Override
    public void onTextureTouch(MotionEvent event, int action) {
        // Touches pass to the controller in view coordinates; a CameraAccessException is printed
        // and the touch is dropped.
        if (captureController != null) {
            try {
                captureController.handleTouch((int) event.getX(), (int) event.getY(), action);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }
    }


}
