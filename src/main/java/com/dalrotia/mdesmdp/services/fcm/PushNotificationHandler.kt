package com.dalrotia.mdesmdp.services.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import com.dalrotia.mdesmdp.activities.LaunchActivity
import com.dalrotia.mdesmdp.activities.MainActivity
import com.dalrotia.mdp.webview.WebViewActivity
import com.icomvision.czechairlines.R
import app.callbacks.prefs.PreferencesProvider
import app.font.StyleConfig
import app.events.EventBus
import core.app.base.features.model.push.PushNotification
import core.app.base.features.redux.actions.NotificationSentAction
import core.app.base.features.redux.states.PushMessage
import app.state.StateWrapper
import app.logging.AppLog
import org.rekotlin.Subscription
import org.rekotlin.StoreSubscriber as Subscriber

/**
 * PushNotificationHandler class.
 * Responsible for showing notifications.
 * It receives the PushMessage state through the Subscriber Interface and populates
 * the notification to be shown.
 */
@Suppress("unused")
class PushNotificationHandler(
	private val context: Context
) : Subscriber<PushMessage> {
	
	private lateinit var notificationManager: NotificationManager
	/**
	 * These keys and the channel name are not read anywhere in this class; only channelId is used
	 * when building the notification.
	 */
	private val promoKey = "promo"
	private val externalUrlKey = "external-url"
	private val channelId = "channel_default_id"
	private val channelName = "channel_default"
	fun subscribeToStates() { EventBus.getInstance().subscribe(this, StateListMapper) }
	
	/**
	 * Subscriber Interface method implemented to receive the state.
	 * it call the handling for the state received
	 */
	override fun newState(state: PushMessage?) {
		// A null state is ignored, so nothing is shown and the handler stays subscribed.
		state?.let { handleState(it) }
	}
	
	/**
	 * Method to handle the state recevied.
	 * It checks whether the notification carries a message or an alternate text
	 * and only then shows the notification.
	 */
	fun handleState(state: PushMessage) {
		// This is assigned here on every state, so createNotificationChannel and showNotification
		// must only run after handleState has set it.
		notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE)
			as NotificationManager
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			createNotificationChannel()
		}
		
		// A push with neither a message nor alternate text is dropped, and the handler stays
		// subscribed for the next state.
		if (state.notification.alternateText.isNotEmpty() || state.notification.message
				.isNotEmpty()) {
			showPushNotification(state.notification)
		}
		// A push's home card is kept for the dynamic home page (DynamicViewBuilder reads it).
		if (state.notification.cardUrl.isNotEmpty()) PreferencesProvider.appPreferences.sharedPreferences.edit()
			.putString("PUSH_NOTIFICATION_CUSTOM_CARD_URL", state.notification.cardUrl)
			.putString("PUSH_NOTIFICATION_CUSTOM_CARD_EXPIRY", state.notification.cardExpiry).apply()
	}
	
	/**
	 * Method to show the notification with required
	 */
	fun showPushNotification(pushNotification: PushNotification) {
		val intent = buildIntent(pushNotification)
		showNotification(intent, pushNotification)
	}
	
	/**
	 * Implements the Intent on the selected Notification type. User in taken to action on Tap
	 */
	private fun buildIntent(pushNotification: PushNotification): Intent {
		val intent = Intent()
		// Until the selection screen has been shown, every push opens LaunchActivity and the push
		// type is ignored.
		val isSelectionScreenShown = PreferencesProvider.appPreferences.sharedPreferences.
			getBoolean("isSelectionScreenShown", false)
		if (!isSelectionScreenShown) {
			intent.putExtra("PushNotification", pushNotification)
			intent.setClass(context, LaunchActivity::class.java)
			intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
		} else {
			// URL pushes open the web view directly with the URL, its type and title; any other
			// type goes to MainActivity with the whole push attached.
			if (pushNotification.type == "internal-url"
				|| pushNotification.type == "external-url"){
				intent.putExtra("URL_TYPE", pushNotification.type)
				intent.putExtra("WV_REQ_URL", pushNotification.url)
				intent.putExtra("WV_TITLE", pushNotification.webViewTitle)
				intent.setClass(context, WebViewActivity::class.java)
				intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
					Intent.FLAG_ACTIVITY_SINGLE_TOP
			}else {
				intent.putExtra("PushNotification", pushNotification)
				intent.setClass(context, MainActivity::class.java)
				intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
					Intent.FLAG_ACTIVITY_SINGLE_TOP
			}
		}
		return intent
	}
	
	/**
	 * Shows the notification to user with Pending Intent from buildIntent()
	 */
	private fun showNotification(
		intent: Intent,
		pushNotification: PushNotification
	) {
		// Uptime in milliseconds, cut to Int, serves as both the request code and the notification
		// id. Each notification gets its own slot and its own PendingIntent instead of replacing
		// the previous one.
		val pendingId = SystemClock.uptimeMillis().toInt()
		val pendingIntent = PendingIntent.getActivity(context, pendingId, intent,
			PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
		val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
		val bigTextStyle = NotificationCompat.BigTextStyle()
		val largeIconBitmap: Bitmap = BitmapFactory.decodeResource(context.resources,
			R.mipmap.icon)
		val primaryColor = StyleConfig.getColor("primaryColor") ?:"#000000"
		// The expanded and collapsed views use the same text and title.
		bigTextStyle.bigText(getNotificationText(pushNotification))
		bigTextStyle.setBigContentTitle(pushNotification.title)
		val notificationBuilder = NotificationCompat.Builder(context, channelId)
			.setSmallIcon(getNotificationIcon(R.drawable.ic_notification))
			.setContentText(getNotificationText(pushNotification))
			.setContentTitle(pushNotification.title)
			.setLargeIcon(largeIconBitmap)
			.setColor(Color.parseColor(primaryColor))
			.setStyle(bigTextStyle)
			.setAutoCancel(true)
			.setSound(defaultSoundUri)
			.setContentIntent(pendingIntent)
		notificationManager.notify(pendingId, notificationBuilder.build())
		AppLog.log("Notification Sent")
		// After one notification the handler leaves the EventBus, so later PushMessage states no
		// longer reach this instance.
		sendSentEventAndUnsubscribe()
	}
	
	/**
	 * To get the text to show in notification, either Original Body or Alternate text body
	 */
	private fun getNotificationText(pushNotification: PushNotification): String =
		when {
			// Message wins over alternate text. The empty result cannot reach the notification
			// because handleState filters out that case.
			pushNotification.message.isNotEmpty() -> pushNotification.message
			pushNotification.alternateText.isNotEmpty() -> pushNotification.alternateText
			else -> ""
		}
	
	/**
	 * Function to create the default Notification Channel.
	 */
	fun createNotificationChannel() {
		val importance = NotificationManager.IMPORTANCE_DEFAULT
		val channel = NotificationChannel(channelId, channelName, importance)
		notificationManager.createNotificationChannel(channel)
	}
	
	/**
	 * Returns the given icon on Lollipop and later, except on the brands listed. Everywhere else
	 * it falls back to the app's mipmap icon.
	 */
	fun getNotificationIcon(
		notificationIconId: Int
	): Int {
		var returnIcon = R.mipmap.icon
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
			&& !Build.BRAND.toUpperCase().contains("HUAWEI")
			&& !Build.BRAND.toUpperCase().contains("SAMSUNG")
			&& !Build.BRAND.toUpperCase().contains("OPPO")) {
			returnIcon = notificationIconId
		}
		return returnIcon
	}
	
	fun sendSentEventAndUnsubscribe() {
		EventBus.getInstance().dispatch(NotificationSentAction())
		EventBus.getInstance().unsubscribe(this)
	}
	
	/**
	 * As the Parent state from EventBus is List of states for the
	 * components, we need the transformer to transform from List type state to
	 * single object type state.
	 * This class acts as the Transformer or Mapper for the List type state to pass
	 * the same to this handler.
	 */
	object StateListMapper : (Subscription<StateWrapper>) -> Subscription<PushMessage> {
		object StateMapper : (StateWrapper) -> PushMessage {
			override fun invoke(state: StateWrapper): PushMessage {
				return state.pushMessage
			}
		}
		
		override fun invoke(stateList: Subscription<StateWrapper>): Subscription<PushMessage> {
			// This maps each wrapper to its pushMessage, keeping order and length.
			return stateList.select { elem: StateWrapper -> StateMapper(elem) }
		}
	}
}
