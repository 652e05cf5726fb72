/*
 * Wraps the platform FingerprintManager to run fingerprint authentication and report the outcome
 * through two listener interfaces. The constructor fetches the manager and builds the cancellation
 * signal and callback only on API 23 and above. On older versions those fields stay null and
 * isAvailable returns false, which startListening and stopListening both check first. Callers set
 * listeners and then call startListening. stopListening cancels and clears the signal, and the
 * next startListening creates a fresh one.
 */
package app.util;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

public class FingerprintHelper {

    // Main context
    private Context context;

    // Fingerprint manager
    private FingerprintManager fingerprintManager = null;

    // Cancellation signal
    private CancellationSignal cancellationSignal;

    // Authentication callback
    private FingerprintManager.AuthenticationCallback authCallback;

    // Success listener
    private SuccessListener successListener;

    // Failure listener
    private FailureListener failureListener;


    // CONSTRUCTOR
    //
    public FingerprintHelper(Context context) {
        this.context = context;

        // Below API 23 the FingerprintManager class is not available, so this guard keeps its
        // calls off those devices and leaves the manager, signal and callback null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Get fingerprint manager for newer APIs
            fingerprintManager = context.getSystemService(FingerprintManager.class);

            // Create cancellation signal and auth callback
            cancellationSignal = new CancellationSignal();
            // The callback reads the listener fields when it is invoked, so listeners set after
            // construction, or after startListening, still take effect.
            authCallback = new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    // Errors reach neither listener, so callers are not told when authentication
                    // ends with an error.
                    super.onAuthenticationError(errorCode, errString);
                }

                @Override
                public void onAuthenticationFailed() {
                    // This can fire once for each rejected attempt, so failureListener may run
                    // several times in one session.
                    super.onAuthenticationFailed();

                    // Invoke fail callback
                    if (failureListener != null)
                        failureListener.onFailure();
                }

                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                    super.onAuthenticationHelp(helpCode, helpString);
                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);

                    // Invoke success callback
                    if (successListener != null)
                        successListener.onSuccess();
                }
            };
        }
    }


    // IS AVAILABLE
    //
    public boolean isAvailable() {

        // If the platform is not raised enough
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return false;

        // If there's no fingerprint manager
        if (fingerprintManager == null)
            return false;

        // If the hardware is not found
        if (!fingerprintManager.isHardwareDetected())
            return false;

        // If there are no registered fingerprints
        if (!fingerprintManager.hasEnrolledFingerprints())
            return false;

        // All four checks passed, so both hardware and at least one enrolled fingerprint are
        // present.
        return true;
    }


    // SET FAILURE LISTENER
    //
    public void setFailureListener(FailureListener failureListener) {
        // Passing null stops failure reports.
        this.failureListener = failureListener;
    }


    // SET SUCCESS LISTENER
    //
    public void setSuccessListener(SuccessListener successListener) {
        this.successListener = successListener;
    }


    // START LISTENING
    //
    public void startListening() {

        // Check availability
        if (!isAvailable())
            return;

        // Begin fingerprint authentication
        try

        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // stopListening nulls the signal, and a cancelled signal cannot be reused, so a
                // new one is made here.
                if (cancellationSignal == null || cancellationSignal.isCanceled())
                    cancellationSignal = new CancellationSignal();
                // Passes no crypto object, flags of 0 and a null handler.
                fingerprintManager.authenticate(null, cancellationSignal, 0, authCallback, null);
            }
        }

        catch (
                Exception e
                )

        {
            // The exception is printed and swallowed, so the caller gets no signal and no listener
            // runs.
            e.printStackTrace();
        }
    }


    // STOP LISTENING
    //
    public void stopListening() {

        // Check availability
        if (!isAvailable())
            return;

        // Cancel fingerprint authentication
        try

        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                cancellationSignal.cancel();
            }

            // Clearing the signal makes the next startListening build a new one.
            cancellationSignal = null;
        }

        catch (
                Exception e
                )

        {
            e.printStackTrace();
        }
    }


    // INTERFACE :: SUCCESS_LISTENER
    //
    public interface SuccessListener {
        void onSuccess();
    }


    // INTERFACE :: FAILURE_LISTENER
    //
    public interface FailureListener {
        void onFailure();
    }
}
