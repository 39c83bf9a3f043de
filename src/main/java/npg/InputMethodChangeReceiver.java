/*
 * Forwards each received broadcast to one listener; the screen that owns the receiver sets the
 * listener and registers the receiver for INPUT_METHOD_CHANGED.
 */
package npg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives INPUT_METHOD_CHANGED and tells its listener, so a screen can follow the user's choice
 * of input method.
 */
public class InputMethodChangeReceiver extends BroadcastReceiver {

	public interface KeyBoardSelectionListener {
		void onSettingChanged();
	}

	private KeyBoardSelectionListener listener;

	public void setKeyBoardSelectionListener(KeyBoardSelectionListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The listener is used without a check, so it must be set before any broadcast arrives.
		listener.onSettingChanged();
	}
}
