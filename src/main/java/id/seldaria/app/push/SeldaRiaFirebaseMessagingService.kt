/*
 * Receives push token refreshes and incoming messages from Firebase Cloud Messaging. A new token
 * is stored at once and then registered with the server on a background coroutine; incoming
 * messages are only logged.
 */
package id.seldaria.app.push

import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class SeldaRiaFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * SupervisorJob keeps one failed registration from cancelling the scope for later tokens.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onNewToken(token: String) {
        Log.i(TAG, "FCM token refreshed")
        PushTokenStore.save(this, token)
        scope.launch {
            PushDeviceRegistrar.daftarJikaPerlu(applicationContext, token)
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // Logs the sender and the number of data entries, not their values.
        Log.d(TAG, "FCM message from=${message.from} data=${message.data.size}")
    }

    companion object {
        private const val TAG = "SeldaRiaPush"
    }
}
