/*
 * Runs the chat screen for one conversation between the signed-in user and one other user.
 * onCreate reads the launching extras into mMessage and mContacts, then fetches MQTT broker
 * details on a worker thread, connects, and subscribes to one topic for incoming text and one for
 * typing signals. It loads the first page of history and then pages older ones through the list's
 * load-more callback. Sent text appears at once as a local bubble and is posted to the server;
 * only after the server accepts it is it also published over MQTT. Worker threads hand their
 * replies back through runOnUiThread, and most of them share the mJsonResponse field. On back or
 * up, the last message sent or received goes back to the caller as "message_last".
 */
package com.lanrazo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lanrazo.R;
import com.lanrazo.chat.chat.commons.ImageLoader;
import com.lanrazo.chat.chat.commons.models.IMessage;
import com.lanrazo.chat.chat.messages.MessageInput;
import com.lanrazo.chat.chat.messages.MessagesList;
import com.lanrazo.chat.chat.messages.MessagesListAdapter;
import com.lanrazo.chat.chat.utils.DateFormatter;
import com.lanrazo.chat.data.model.MessageChat;
import com.lanrazo.chat.data.model.User;
import com.lanrazo.chat.demo.DemoMessagesActivity;
import com.lanrazo.chat.utils.AppUtils;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.model.Contacts;
import com.lanrazo.model.JsonResponse;
import com.lanrazo.model.Message;
import com.lanrazo.model.Users;
import com.lanrazo.model.Utils;
import com.lanrazo.presenter.PresenterMessage;
import com.lanrazo.presenter.PresenterSettings;
import com.lanrazo.service.ApiRetrofit;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Messages built here with user id "0" match the senderId given to the adapter; every message from
 * the other party gets id "1". Text input, attachments, typing, date headers and bubble clicks all
 * call back into this activity.
 */
public class MessagereadActivity extends DemoMessagesActivity
        implements MessageInput.InputListener,
        MessageInput.AttachmentsListener,
        MessageInput.TypingListener,
        DateFormatter.Formatter,
        MessagesListAdapter.OnMessageViewClickListener{

    private static final int TOTAL_MESSAGES_COUNT = 10;

    /**
     * The adapter receives this id in initAdapter; own bubbles are created with the same "0", so
     * the two values must stay equal.
     */
    protected final String senderId = "0";
    protected ImageLoader imageLoader;
    protected MessagesListAdapter<MessageChat> messagesAdapter;
    private View mViewSpace;
    private Menu menu;
    /**
     * Kept up to date by onSelectionChanged. While it is above zero, back clears the selection
     * instead of leaving the screen.
     */
    private int selectionCount;

    private RatingBar mRatingBar;
    /**
     * Request code for the store page opened from getAvaliationTank. onActivityResult calls
     * setEvaluation whenever this code returns, whatever the result code is.
     */
    private final int RESULT_EVALUATION = 116;

    private Message mMessage;
    private Contacts mContacts;

    /**
     * Shared reply slot used by getMessageService, getMessageScroll, onSubmit,
     * setDeleteMessageService, setImageMessageService and setEvaluation. Each worker writes it and
     * the UI-thread runnable then reads it. The history loaders set it back to null once they have
     * handled it.
     */
    private JsonResponse mJsonResponse;
    /**
     * Reply from the broker-details request; only getMqttService writes and reads it.
     */
    private JsonResponse mJsonResponseMQTT;
    private ProgressBar mProgressBar;
    private TextView mReadMessagePremium;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private ApiRetrofit apiRetrofit;

    /**
     * Paging state. The first load sets mPageOffset to mPageLimit, which is 10. Each later page
     * adds 10 more, giving 20, then 30. mPageLastMessageId holds the box id of the last message in
     * the newest page, and it is sent as the cursor for the next one.
     */
    private int mPageLimit = 10;
    private int mPageOffset = 0;
    private String mPageLastMessageId = null;

    /**
     * Gate that allows one scroll request at a time. It is set before the request and cleared only
     * after a page with a message array arrives. An error status from either history call sets it,
     * and after that no further pages are requested until onDestroy resets it.
     */
    private boolean mPauseScroll = false;

    /**
     * Topic names filled in by createNameMQTT once broker details arrive; they stay null before
     * that.
     */
    private String mSubscribeUserId = null;
    private String mSubscribeMyUserId = null;

    private String mSubscribeUserIdTyping = null;
    private String mSubscribeMyUserIdTyping = null;
    private TextView mTextViewTyping;

    /**
     * Set true only when connect succeeds. mqttSendMessage checks it before publishing.
     */
    private boolean mClientIsConnect = false;
    private Users mUserMQTT;
    private MqttAndroidClient mClient;
    private MqttConnectOptions mOptions;

    /**
     * The most recent message sent or received on this screen, handed back by getIntentReturn. It
     * is null when there is none, or when the latest send was refused or failed.
     */
    private Message mMessageLast = null;

    public Toolbar mToolbar;

    /**
     * Static, so other classes can read them without a reference to this activity. onResume sets
     * isOpened and isOpened_id_user, and onDestroy clears them. isOpenActivityPlans is only read
     * here, before PlansActivity is started.
     */
    public static boolean isOpened;
    public static long isOpened_id_user;
    public static boolean isOpenActivityPlans;

    private ImageView mImageViewAddNewImage;
    /**
     * Local id of the newest optimistic bubble, text or image. The image upload reply uses it to
     * find the preview bubble, then replaces or deletes it.
     */
    private String uid_last_message;

    /**
     * Counts messages seen on this screen. The first load resets it to 0 and adds one per loaded
     * message; each send and each incoming MQTT message adds one more. onSubmit needs it to be at
     * least 3 before it shows the rating prompt.
     */
    private int increment = 0;
    private int verifyIsMyFirstMessage = 0;

    /**
     * isSendMessage1 turns true once the user has a message in the chat, and isSendMessage2 once
     * the other party has one. The rating prompt needs both.
     */
    private boolean isSendMessage1 = false;
    private boolean isSendMessage2 = false;
    private boolean isOpenInput = false;

    private MessagesList messagesList;
    private MessageInput input;

    /**
     * userId is the signed-in user from preferences. userPara is the "messagePara" extra.
     */
    private long userId;
    private long userPara;
    private String userName;
    private String userThumb;
    private String paraThumb = null;

    /**
     * Own messages still marked read state 1: those found in the first page of history plus every
     * one sent here. When a message arrives over MQTT, each entry is set to read state 2 and
     * redrawn.
     */
    private List<MessageChat> notRead;
    private MessageChat messageSend;

    /**
     * Order matters here. userId must be read before getUserIntent and getMqttService, because
     * createNameMQTT and the request compare against it. imageLoader must exist before initAdapter
     * passes it to the adapter. The adapter and input must be bound before loadMessages fills
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messageread);

        // Rating counter. While the store stage preference is below 7, each opening of this screen
        // raises the simple counter by one, up to 10. For example, 9 becomes 10, and after that it
        // stops. onSubmit prompts only at counter values 1, 3, 6 or 10.
        if (SharedPreferencesCustom.getPreferenceAvaliePlayStore(this) < 7){
            if (SharedPreferencesCustom.getPreferenceAvaliePlayStoreSimple(this) < 10){
                SharedPreferencesCustom.setPreferenceAvaliePlayStoreSimple(
                        this,
                        SharedPreferencesCustom.getPreferenceAvaliePlayStoreSimple(this)+1);
            }
        }
        this.userId = SharedPreferencesCustom.getPreferenceUserId(this);
        getUserIntent();

        // Starts the broker lookup before any view is bound. Its reply is handled later on the UI
        // thread and reads mMessage, which getUserIntent has just built.
        getMqttService();

        this.mImageViewAddNewImage = (ImageView)findViewById(R.id.message_read_load_image_gone);

        // The adapter calls the plain overload, which does nothing, and the preview overload for
        // image bubbles.
        this.imageLoader = new ImageLoader()
        {

            @Override
            public void loadImage(ImageView imageView, String url, Object payload) { }

            @Override
            public void loadImage(ImageView imageView, String url, String imagePrevia, Object payload, final ProgressBar progress, final ImageView previa)
            {

                // With a preview path, the spinner is shown and Glide loads the preview into
                // previa. Picasso loads the same preview into the main imageView, so the bubble
                // has content before the full image arrives.
                if (imagePrevia != null){
                    progress.setVisibility(View.VISIBLE);
                    Glide.with(MessagereadActivity.this)
                            .load(imagePrevia)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@androidx.annotation.Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(previa);

                    Picasso.with(MessagereadActivity.this).load(imagePrevia).into(imageView);
                }

                if (imageView == null){
                    return ;
                }

                // Both listeners hide the spinner whether the load succeeds or fails. Returning
                // false lets Glide still apply the image, or its error handling, to the target.
                if (url != null){
                    Glide.with(MessagereadActivity.this)
                            .load(url)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@androidx.annotation.Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    progress.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    progress.setVisibility(View.GONE);
                                    return false;
                                }
                            })
                            .into(imageView);
                }
            }
        };

        // The spinner stays up until the first history reply is handled; alertRefrashClose hides
        // it there.
        alertRefrashShow();
        setAdsShow();

        this.mReadMessagePremium = (TextView)findViewById(R.id.message_read_premium);
        // Level 3 or above hides the premium banner. Below that, the banner opens PlansActivity.
        if (SharedPreferencesCustom.getPreferenceUserLevel(this) >= 3){
            this.mReadMessagePremium.setVisibility(View.GONE);
        }
        else{
            this.mReadMessagePremium.setVisibility(View.VISIBLE);
            this.mReadMessagePremium.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentPlans = new Intent(MessagereadActivity.this,PlansActivity.class);
                    startActivity(intentPlans);
                }
            });
        }
        this.mTextViewTyping = (TextView)findViewById(R.id.typing_message);
        // INVISIBLE rather than GONE keeps the label's space in the layout, so the list does not
        // shift when typing starts or stops.
        this.mTextViewTyping.setVisibility(View.INVISIBLE);

        this.messagesList = (MessagesList) findViewById(R.id.messagesList);

        initAdapter();

        this.mViewSpace = (View)findViewById(R.id.view_message);
        this.input = (MessageInput) findViewById(R.id.input);
        this.input.setInputListener(this);
        this.input.setTypingListener(this);
        this.input.setAttachmentsListener(this);

        // Posts the first history request instead of running it now; see loadMessages.
        loadMessages();
        RelativeLayout relativeLayoutMessage = (RelativeLayout)findViewById(R.id.message_read_root);
    }

    /**
     * Converts using the display density and truncates toward zero. For example, 16dp at density
     * 2.0 gives 32px, and 10.3dp at 1.5 gives 15.45, stored as 15.
     */
    public static int convDpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * isOpened_id_user is the other party. If para differs from the user it is para, otherwise de.
     * With user 5, de 5 and para 9, it is 9; with de 9 and para 5, it is also 9. It needs
     * mMessage, which only exists when extras were present.
     */
    @Override
    protected void onResume() {
        super.onResume();

        PresenterMessage.getInstance(this);
        MessagereadActivity.isOpened = true;
        this.isOpened_id_user = mMessage.getMessagePara() != userId
                ? mMessage.getMessagePara()
                : mMessage.getMessageDe();

    }

    /**
     * Called only from getUserIntent, after userName and userThumb are read. Both the avatar and
     * the name open the other party's profile. A null thumb falls back to the bundled default
     * drawable.
     */
    private void toolbar(){

        String getUserString = null;
        if (userName != null && !userName.isEmpty()){
            // Capitalises the first letter for display, so "user" becomes "User".
            getUserString = userName.substring(0, 1).toUpperCase() + userName.substring(1);
        }

        this.mToolbar = (Toolbar) findViewById(R.id.tb_message);

        ImageView mToolbarUserImage = (ImageView)mToolbar.findViewById(R.id.tb_message_image);
        TextView mToolbarUserName   = (TextView)mToolbar.findViewById(R.id.tb_message_title);

        mToolbarUserImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentProfile();
            }
        });
        mToolbarUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentProfile();
            }
        });

        mToolbarUserName.setText(getUserString);

        if (userThumb != null) {
            Glide
                    .with(getApplicationContext())
                    .load(userThumb)
                    .into(mToolbarUserImage);
        } else {
            Glide
                    .with(getApplicationContext())
                    .load(R.drawable.thumb)
                    .into(mToolbarUserImage);
        }

        // setElevation exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.setElevation(6.0f);
        }
        // The toolbar becomes the action bar here. The up arrow enabled below arrives in
        // onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Without extras, nothing here runs, and mMessage, mContacts and the toolbar stay unset.
     * Bundle returns 0 for a missing long or int key and null for a missing string, so absent ids
     * read as 0.
     */
    private void getUserIntent(){

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            this.userPara = extras.getLong("messagePara");

            this.userName = extras.getString("userName");
            this.userThumb = extras.getString("userThumb");

            // The toolbar is built before mMessage exists. That works because its click handlers
            // read mMessage only when tapped.
            toolbar();

            this.mMessage = new Message();
            this.mContacts = new Contacts();

            this.userName = extras.getString("userName");

            this.mMessage.setBoxId(extras.getString("messageId"));
            this.mMessage.setMessageDe(extras.getLong("messageDe"));
            this.mMessage.setMessagePara(extras.getLong("messagePara"));
            this.mMessage.setContactId(extras.getString("contactId"));
            this.mMessage.setMessageRead(extras.getInt("message_read"));

            this.mContacts.setContact_source(extras.getString("contact_source"));
            this.mContacts.setContact_status(extras.getInt("contact_status"));
            this.mContacts.setContact_id_status(extras.getLong("contact_id_status"));

            // Same value as userThumb. It is passed on to the profile screen, the plans modal and
            // the history images.
            this.paraThumb = extras.getString("userThumb");
        }
    }

    /**
     * Opens the other party's profile: de when de is not the user, otherwise para. The
     * options-menu profile item uses the same rule.
     */
    private void intentProfile(){
        Intent  intentProfile = new Intent(this, UsersProfileActivity.class);
        if (this.mMessage.getMessageDe() != this.userId) {
            intentProfile.putExtra("userId", this.mMessage.getMessageDe());
        } else {
            intentProfile.putExtra("userId", this.mMessage.getMessagePara());
        }

        intentProfile.putExtra("userThumb", this.paraThumb);
        intentProfile.putExtra("userName", this.userName);
        startActivity(intentProfile);

        overridePendingTransition(R.anim.slide_enter2,R.anim.slide_exit2);
    }

    public void alertRefrashShow(){

        this.mProgressBar = (ProgressBar) findViewById(R.id.pb_message);
        this.mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Reveals the list, spacer and input, reapplies the premium-banner rule, and hides the
     * spinner. The inner braces only form a block scope.
     */
    public void alertRefrashClose() {

        this.messagesList.setVisibility(View.VISIBLE);{
            this.mViewSpace.setVisibility(View.VISIBLE);
            this.input.setVisibility(View.VISIBLE);

            if (SharedPreferencesCustom.getPreferenceUserLevel(this) >= 3) {
                this.mReadMessagePremium.setVisibility(View.GONE);
            } else {
                this.mReadMessagePremium.setVisibility(View.VISIBLE);
            }
        }

        this.mProgressBar = (ProgressBar) findViewById(R.id.pb_message);
        this.mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Runs the blocking broker-details call on a new thread, then switches to the UI thread. On
     * success it builds an MqttAndroidClient for host:port with a random client id. Its options
     * are MQTT 3.1, the returned credentials, a persistent session and automatic reconnect. An
     * IOException leaves mJsonResponseMQTT unchanged, so nothing further happens when it is still
     * null.
     */
    private void getMqttService(){
        this.getApiRetorift();

        Users user  = new Users();
        user.setAddDataRequest("user_id", this.userId);

        final Call<JsonResponse> callUser = apiRetrofit.getRetrofit().getHostServerMqtt(user.getAddDataRequest());

        Thread threadCreate = new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    mJsonResponseMQTT = callUser.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (MessagereadActivity.this.mJsonResponseMQTT != null) {
                            if (MessagereadActivity.this.mJsonResponseMQTT.getStatus().equals("success")) {
                                if (MessagereadActivity.this.mJsonResponseMQTT.getSuccess_data() != null) {
                                    if (MessagereadActivity.this.mJsonResponseMQTT.getSuccess_data().getSuccess_text() != null) {
                                        Toast.makeText(
                                                MessagereadActivity.this,
                                                MessagereadActivity.this.mJsonResponseMQTT.getSuccess_data().getSuccess_text(),
                                                Toast.LENGTH_LONG).show();
                                    }
                                }

                                MessagereadActivity.this.mUserMQTT = new Users();
                                MessagereadActivity.this.mUserMQTT = MessagereadActivity.this.mJsonResponseMQTT.getSuccess_data().getUser();

                                if (MessagereadActivity.this.mUserMQTT != null) {
                                    String clientId = MqttClient.generateClientId();
                                    MessagereadActivity.this.mClient = new MqttAndroidClient(
                                            MessagereadActivity.this,
                                            MessagereadActivity.this.mUserMQTT.getUser_mqtt_host() + ":" + MessagereadActivity.this.mUserMQTT.getUser_mqtt_port(),
                                            clientId);

                                    MessagereadActivity.this.mOptions = new MqttConnectOptions();
                                    MessagereadActivity.this.mOptions.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1);
                                    MessagereadActivity.this.mOptions.setUserName(MessagereadActivity.this.mUserMQTT.getUser_mqtt_user());
                                    MessagereadActivity.this.mOptions.setPassword(MessagereadActivity.this.mUserMQTT.getUser_mqtt_pass().toCharArray());
                                    // A non-clean session asks the broker to keep this client id's
                                    // subscriptions and queued messages across disconnects.
                                    // Automatic reconnect lets the client try again after the
                                    // connection drops.
                                    MessagereadActivity.this.mOptions.setCleanSession(false);
                                    MessagereadActivity.this.mOptions.setAutomaticReconnect(true);

                                    // The topic names must exist before connecting, because the
                                    // connect success callback subscribes to them straight away.
                                    MessagereadActivity.this.createNameMQTT();
                                    MessagereadActivity.this.mqttServer();
                                }
                            }

                            if (MessagereadActivity.this.mJsonResponseMQTT.getStatus().equals("error")) {
                                if (MessagereadActivity.this.mJsonResponseMQTT.getError_data() != null) {
                                    if (MessagereadActivity.this.mJsonResponseMQTT.getError_data().getError_text() != null) {
                                        Toast.makeText(
                                                MessagereadActivity.this,
                                                MessagereadActivity.this.mJsonResponseMQTT.getError_data().getError_text(),
                                                Toast.LENGTH_LONG).show();
                                    }
                                }

                            }
                        }
                    }
                });
            }
        };

        threadCreate.start();
    }

    /**
     * Both branches leave userIdMy equal to userId. userIdOther is whichever of para or de is not
     * the user. For example, with user 5, de 9 and para 5, the result is my 5 and other 9.
     */
    private void createNameMQTT(){
        long userIdMy, userIdOther;

        if (this.mMessage.getMessageDe() == this.userId){
            userIdMy = this.mMessage.getMessageDe();
        }else {
            userIdMy = this.userId;
        }

        if (this.mMessage.getMessagePara() != this.userId){
            userIdOther = this.mMessage.getMessagePara();
        }else {
            userIdOther = this.mMessage.getMessageDe();
        }

        // Incoming topics are ".../<me>/<other>", outgoing ones ".../<other>/<me>"
        mSubscribeMyUserId = this.mUserMQTT.getUser_mqtt_name() + "/chat/" + userIdMy + "/" + userIdOther;
        mSubscribeUserId = this.mUserMQTT.getUser_mqtt_name() + "/chat/" + userIdOther + "/" + userIdMy;

        // Typing topics run the other way from message topics. With my 5 and other 9, typing is
        // published on typing/5/9 and listened for on typing/9/5, while messages arrive on
        // chat/5/9 and go out on chat/9/5.
        mSubscribeUserIdTyping = this.mUserMQTT.getUser_mqtt_name() + "/chat/typing/" + userIdMy + "/" + userIdOther;
        mSubscribeMyUserIdTyping = this.mUserMQTT.getUser_mqtt_name() + "/chat/typing/" + userIdOther + "/" + userIdMy;
    }

    /**
     * connect is asynchronous. On success it subscribes first and only then sets mClientIsConnect.
     * A failure, or a MqttException thrown here, leaves the flag false, so mqttSendMessage does
     * nothing.
     */
    private void mqttServer(){

        if(this.mClient != null){
            if (this.mOptions != null) {
                try {
                    this.mClient.connect(this.mOptions).setActionCallback(new IMqttActionListener() {
                        @Override
                        public void onSuccess(IMqttToken asyncActionToken) {
                            MessagereadActivity.this.subscribeMqttChannel();
                            mClientIsConnect = true;
                        }
                        @Override
                        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                            mClientIsConnect = false;
                        }
                    });
                } catch (MqttException e) {
                }
            }
        }
    }

    /**
     * Subscribes with QoS 0 to the incoming-message and incoming-typing topics only if the client
     * reports it is connected. The callback then sends every arrival to the UI thread, since it
     * updates views.
     */
    public void subscribeMqttChannel(){
        try {
            if (this.mClient != null) {
                if (this.mClient.isConnected()){
                    final int qos = 0;

                    this.mClient.subscribe(this.mSubscribeMyUserId, qos);
                    this.mClient.subscribe(this.mSubscribeMyUserIdTyping, qos);

                    this.mClient.setCallback(new MqttCallback() {
                        @Override
                        public void connectionLost(Throwable cause) {

                        }

                        @Override
                        public void messageArrived(final String topic, final MqttMessage message) throws Exception {

                            MessagereadActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    if(topic == null){
                                        return;
                                    }

                                    // A payload of exactly "1" shows "<Name> <typing text>" with
                                    // the name's first letter capitalised. Any other payload hides
                                    // the label.
                                    if (topic.equals(MessagereadActivity.this.mSubscribeMyUserIdTyping)){

                                        String ms = new String(message.getPayload());

                                        if (ms.equals("1")) {
                                            MessagereadActivity.this.mTextViewTyping.setVisibility(View.VISIBLE);

                                            String getUserString = null;
                                            if (MessagereadActivity.this.userName != null && !MessagereadActivity.this.userName.isEmpty()) {
                                                getUserString = MessagereadActivity.this.userName.substring(0, 1).toUpperCase() + MessagereadActivity.this.userName.substring(1);
                                            }
                                            MessagereadActivity.this.mTextViewTyping.setText(getUserString + " " + getString(R.string.message_read_typing_message));
                                        } else {
                                            MessagereadActivity.this.mTextViewTyping.setVisibility(View.INVISIBLE);
                                        }

                                    }

                                    // An incoming message hides the typing label first, because
                                    // the sender has finished typing.
                                    if (topic.equals(MessagereadActivity.this.mSubscribeMyUserId)){

                                        MessagereadActivity.this.mTextViewTyping.setVisibility(View.INVISIBLE);

                                        try {
                                            JSONObject data = new JSONObject(new String(message.getPayload()));
                                            Message mMessage = new Message();
                                            // The local mMessage declared above shadows the field.
                                            // This check and the request in readMessageService use
                                            // the field, while the text goes into the local.
                                            if (MessagereadActivity.this.mMessage != null) {
                                                String mUidImage = Long.toString(UUID.randomUUID().getLeastSignificantBits());
                                                // A payload without "message_text" leaves the text
                                                // null; the bubble is still added.
                                                if (data.has("message_text")){
                                                    mMessage.setMessageText(data.getString("message_text"));
                                                }
                                                Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                                                Date date = calendar.getTime();
                                                // Sender id "1" shows the bubble as the other
                                                // party's. It is stamped with the device's current
                                                // time, and the read flag comes from a freshly built
                                                // Message.
                                                MessageChat messageIns = new MessageChat(mUidImage, new User("1", "", ""),mMessage.getMessageText(),mMessage.getMessageRead(), date);
                                                messagesAdapter.addToStart(messageIns, true);
                                                increment++;
                                                isSendMessage2 = true;

                                                // SimpleDateFormat without an explicit zone formats
                                                // in the device's default zone, matching the
                                                // Calendar above.
                                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                String formattedDate = sdf.format(date);

                                                mMessageLast = new Message();
                                                mMessageLast.setMessageText(mMessage.getMessageText());
                                                mMessageLast.setUpdated_at(formattedDate);
                                                mMessageLast.setCreated_at(formattedDate);

                                                // Own messages still waiting are set to read state 2
                                                // and redrawn. readMessageService then reports the
                                                // read to the server.
                                                if (notRead != null && notRead.size() > 0) {
                                                    for (MessageChat i : notRead) {
                                                        i.setRead(2);
                                                        messagesAdapter.update(i);
                                                    }
                                                }
                                                MessagereadActivity.this.readMessageService();
                                            }
                                        } catch (Exception e) {

                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void deliveryComplete(IMqttDeliveryToken token) {

                        }
                    });
                }
            }
        } catch (Exception e){

        }
    }

    /**
     * Publishes {"message_text": text} to the other party's incoming topic. It does nothing unless
     * connect succeeded and the client is still connected. JSON and MQTT errors are ignored, so
     * the text stays shown locally even if publishing fails.
     */
    private void mqttSendMessage(final Message strMessage){
        if (!this.mClientIsConnect) {
            return;
        }
        final String topic = this.mSubscribeUserId;

        try {
            if (this.mClient != null) {
                if (this.mClient.isConnected()) {
                    JSONObject mJSON = new JSONObject();
                    mJSON.put("message_text", strMessage.getMessageText());


                    MqttMessage message = new MqttMessage();
                    // getBytes and the receiver's new String both use the platform default
                    // charset, so both ends must agree on it.
                    message.setPayload(mJSON.toString().getBytes());
                    this.mClient.publish(topic, message);
                }
            }
        } catch (MqttException e){

         } catch (JSONException er){

        }
    }

    /**
     * Builds a new ApiRetrofit each time. Every service method except setImageMessageService and
     * setEvaluation calls this first. setImageMessageService uses the instance already created, at
     * the latest by getMqttService in onCreate.
     */
    public void getApiRetorift(){
        this.apiRetrofit = new ApiRetrofit(this);
    }

    /**
     * Loads the first page with last_message_id 0 and offset 0, passing the box's read state.
     * After a success with a message array, the list, counters, notRead and paging cursor are set.
     * A non-null reply always ends with the shared slot cleared and the spinner closed.
     */
    private void getMessageService(){
        this.getApiRetorift();

        Users user  = new Users();

        user.setAddDataRequest("user_id", this.userId);
        user.setAddDataRequest("box_de", this.mMessage.getMessageDe());
        user.setAddDataRequest("box_para", this.mMessage.getMessagePara());
        user.setAddDataRequest("contact_id", this.mMessage.getContactId());
        user.setAddDataRequest("last_message_id", 0);
        user.setAddDataRequest("last_offset", 0);
        user.setAddDataRequest("box_read", this.mMessage.getMessageRead());

        final Call<JsonResponse> callUser = apiRetrofit.getRetrofit().getMessages(user.getAddDataRequest());

        Thread threadCreate = new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    mJsonResponse = callUser.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                    mJsonResponse = null;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (MessagereadActivity.this.mJsonResponse != null) {
                            if (MessagereadActivity.this.mJsonResponse.getStatus().equals("success")) {
                                if (MessagereadActivity.this.mJsonResponse.getSuccess_data() != null) {
                                    if (MessagereadActivity.this.mJsonResponse.getSuccess_data().getSuccess_text() != null) {
                                        Toast.makeText(
                                                MessagereadActivity.this,
                                                MessagereadActivity.this.mJsonResponse.getSuccess_data().getSuccess_text(),
                                                Toast.LENGTH_LONG).show();
                                    }

                                    if (MessagereadActivity.this.mJsonResponse.getSuccess_data().getMessage_arr() != null) {

                                        List<MessageChat> messages = new ArrayList<>();
                                        // Resets the rating counter, so it starts from the number
                                        // of messages in this first page.
                                        MessagereadActivity.this.increment = 0;

                                        for (Message i : MessagereadActivity.this.mJsonResponse.getSuccess_data().getMessage_arr()) {

                                            // Overwritten on each pass, so it ends as the last
                                            // element's box id, which becomes the cursor for
                                            // getMessageScroll.
                                            MessagereadActivity.this.mPageLastMessageId = i.getBoxId();
                                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                                            Date parsed = null;
                                            try {
                                                // A created_at that does not match yyyy-MM-dd
                                                // HH:mm:ss leaves the date null.
                                                parsed = formatter.parse(i.getCreated_at());
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }

                                            MessageChat.Image image = new MessageChat.Image(MessagereadActivity.this.paraThumb);

                                            // This local shadows the userId field. It becomes "0"
                                            // for the user's own messages, matching senderId, and
                                            // "1" for the other party's.
                                            int userId = i.getMessageDe() == MessagereadActivity.this.userId ? 0 : 1;

                                            User user = new User(Long.toString(userId), i.getUserName(), i.getUserThumb());
                                            MessageChat messageNew;
                                            // A message with media is shown with the text "media",
                                            // and the media value becomes its image.
                                            if (i.getMedia() != null) {

                                                messageNew = new MessageChat(i.getBoxId(), user, "media", i.getMessageRead(), parsed);
                                                MessageChat.Image imagePrevia = new MessageChat.Image(i.getMedia());
                                                messageNew.setImage(imagePrevia);

                                                messages.add(messageNew);

                                            } else {
                                                messageNew = new MessageChat(i.getBoxId(), user, i.getMessageText(), i.getMessageRead(), parsed);
                                                messages.add(messageNew);
                                            }

                                            MessagereadActivity.this.increment++;

                                            // increment is at least 1 after the line above, so
                                            // each test comes down to who sent the message.
                                            if (increment >= 1 && i.getMessageDe() == MessagereadActivity.this.userId) {
                                                isSendMessage1 = true;
                                            }
                                            if (increment >= 1 && i.getMessageDe() != MessagereadActivity.this.userId) {
                                                isSendMessage2 = true;
                                            }

                                            // Own messages still in read state 1 are kept so that
                                            // an incoming reply can mark them read.
                                            if (i.getMessageDe() == MessagereadActivity.this.userId && i.getMessageRead() == 1){
                                                if (notRead == null){
                                                    notRead = new ArrayList<>();
                                                }

                                                notRead.add(messageNew);
                                            }
                                        }

                                        MessagereadActivity.this.messagesAdapter.addToEnd(messages, false);
                                        // The offset becomes 10 however many messages came back.
                                        MessagereadActivity.this.mPageOffset = MessagereadActivity.this.mPageLimit;
                                    }
                                }
                            }

                            if (MessagereadActivity.this.mJsonResponse.getStatus().equals("error")) {
                                if (MessagereadActivity.this.mJsonResponse.getError_data() != null) {
                                    if (MessagereadActivity.this.mJsonResponse.getError_data().getError_text() != null) {
                                        Toast.makeText(
                                                MessagereadActivity.this,
                                                MessagereadActivity.this.mJsonResponse.getError_data().getError_text(),
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                                // An error stops scrolling too, because getMessageScroll returns
                                // early while the flag is set.
                                MessagereadActivity.this.mPauseScroll = true;
                            }

                            MessagereadActivity.this.mJsonResponse = null;
                            MessagereadActivity.this.alertRefrashClose();
                        }
                    }
                });
            }
        };

        threadCreate.start();
    }

    /**
     * Requests the next page using mPageLastMessageId and mPageOffset, without a read state. The
     * gate makes repeated load-more callbacks wait for the current reply. A null reply from an
     * IOException leaves the gate set.
     */
    private void getMessageScroll() {
        this.getApiRetorift();

        if (this.mPauseScroll){
            return;
        }
        this.mPauseScroll = true;

        Users user  = new Users();

        user.setAddDataRequest("user_id", this.userId);
        user.setAddDataRequest("box_de", this.mMessage.getMessageDe());
        user.setAddDataRequest("box_para", this.mMessage.getMessagePara());
        user.setAddDataRequest("contact_id", this.mMessage.getContactId());
        user.setAddDataRequest("last_message_id", this.mPageLastMessageId);
        user.setAddDataRequest("last_offset", this.mPageOffset);

        final Call<JsonResponse> callUser = apiRetrofit.getRetrofit().getMessages(user.getAddDataRequest());

        Thread threadCreate = new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    mJsonResponse = callUser.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                    mJsonResponse = null;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (MessagereadActivity.this.mJsonResponse != null) {
                            if (MessagereadActivity.this.mJsonResponse.getStatus().equals("success")) {
                                if (MessagereadActivity.this.mJsonResponse.getSuccess_data() != null) {
                                    if (MessagereadActivity.this.mJsonResponse.getSuccess_data().getSuccess_text() != null) {
                                        Toast.makeText(
                                                MessagereadActivity.this,
                                                MessagereadActivity.this.mJsonResponse.getSuccess_data().getSuccess_text(),
                                                Toast.LENGTH_LONG).show();
                                    }

                                    if (MessagereadActivity.this.mJsonResponse.getSuccess_data().getMessage_arr() != null) {

                                        List<MessageChat> messages = new ArrayList<>();

                                        for (Message i : MessagereadActivity.this.mJsonResponse.getSuccess_data().getMessage_arr()) {

                                            MessagereadActivity.this.mPageLastMessageId = i.getBoxId();
                                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                                            Date parsed = null;
                                            try {
                                                parsed = formatter.parse(i.getCreated_at());
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }

                                            MessageChat.Image image = new MessageChat.Image(MessagereadActivity.this.paraThumb);

                                            int userId = i.getMessageDe() == MessagereadActivity.this.userId ? 0 : 1;

                                            User user = new User(Long.toString(userId), i.getUserName(), i.getUserThumb());
                                            if (i.getMedia() != null) {

                                                MessageChat messageNew = new MessageChat(i.getBoxId(), user, "media", i.getMessageRead(), parsed);
                                                MessageChat.Image imagePrevia = new MessageChat.Image(i.getMedia());
                                                messageNew.setImage(imagePrevia);
                                                messages.add(messageNew);

                                            } else {
                                                MessageChat messageNew = new MessageChat(i.getBoxId(), user, i.getMessageText(), i.getMessageRead(), parsed);
                                                messages.add(messageNew);
                                            }
                                        }

                                        // Older pages are appended with the same addToEnd call as
                                        // the first page.
                                        MessagereadActivity.this.messagesAdapter.addToEnd(messages, false);
                                        MessagereadActivity.this.mPauseScroll = false;
                                        // For example, after the first load sets the offset to 10,
                                        // one scroll moves it to 20 and the next to 30.
                                        MessagereadActivity.this.mPageOffset = MessagereadActivity.this.mPageOffset + MessagereadActivity.this.mPageLimit;
                                    }
                                }
                            }

                            if (MessagereadActivity.this.mJsonResponse.getStatus().equals("error")) {
                                if (MessagereadActivity.this.mJsonResponse.getError_data() != null) {
                                    if (MessagereadActivity.this.mJsonResponse.getError_data().getError_text() != null) {
                                        Toast.makeText(
                                                MessagereadActivity.this,
                                                MessagereadActivity.this.mJsonResponse.getError_data().getError_text(),
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                                MessagereadActivity.this.mPauseScroll = true;
                            }

                            MessagereadActivity.this.mJsonResponse = null;
                        }
                    }
                });
            }
        };

        threadCreate.start();
    }

    /**
     * Tells the server that the user has read the conversation (box_read 1). It keeps its reply in
     * a local rather than the shared slot. A finish flag closes the screen, a logout flag signs
     * out, and a wait flag opens the plans modal.
     */
    private void readMessageService(){

        this.getApiRetorift();

        Users user  = new Users();

        user.setAddDataRequest("user_id", this.userId);
        user.setAddDataRequest("contact_id", this.mMessage.getContactId());
        user.setAddDataRequest("box_de", this.mMessage.getMessageDe());
        user.setAddDataRequest("box_para", this.mMessage.getMessagePara());
        user.setAddDataRequest("box_read", 1);

        final Call<JsonResponse> callUser = apiRetrofit.getRetrofit().setMessageRead(user.getAddDataRequest());

        Thread threadCreate = new Thread(){
            @Override
            public void run() {
                super.run();
                JsonResponse response = null;
                try {
                    response = callUser.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The final copy lets the UI runnable capture the reply without touching
                // mJsonResponse.
                final JsonResponse readResponse = response;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (readResponse != null){
                            if (readResponse.getStatus().equals("success")) {
                                if (readResponse.getSuccess_data() != null) {
                                    if (readResponse.getSuccess_data().getSuccess_text() != null) {
                                        Toast.makeText(
                                                MessagereadActivity.this,
                                                readResponse.getSuccess_data().getSuccess_text(),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            if (readResponse.getStatus().equals("error")){
                                if (readResponse.getError_data() != null){
                                    if (readResponse.getError_data().getError_text() != null){
                                        Toast.makeText(
                                                MessagereadActivity.this,
                                                readResponse.getError_data().getError_text(),
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            }

                            if (readResponse.getFinish_activity() != 0){
                                finish();
                            }

                            if (readResponse.getDeslogar() != 0){
                                PresenterSettings.logout(MessagereadActivity.this,MessagereadActivity.this,false);
                            }

                            if (readResponse.getIs_message_wait() != 0){
                                Utils.modalOpenPlansMessage(MessagereadActivity.this, MessagereadActivity.this.paraThumb);
                            }
                        }
                    }
                });
            }
        };

        threadCreate.start();
    }

    /**
     * Opens the image picker for a result. user_to and user_from are de and para exactly as
     * stored, not reordered by which one is the user.
     */
    @Override
    public void onAddAttachments() {
        Intent intent = new Intent(MessagereadActivity.this, PickerGalleryMessageActivity.class);
        intent.putExtra("user_to",this.mMessage.getMessageDe());
        intent.putExtra("user_from", this.mMessage.getMessagePara());
        startActivityForResult(intent, UPLOAD_RESULT_ACTIVITY);
    }

    @Override
    public boolean onSubmit(CharSequence input) {
        // Local id for the optimistic bubble: the low 64 bits of a random UUID as a decimal
        // string, possibly with a leading minus sign. It is kept in uid_last_message, and in uid
        // for this send's reply, so an error or a failed send can delete the bubble.
        this.uid_last_message = Long.toString(UUID.randomUUID().getLeastSignificantBits());
        final String uid = this.uid_last_message;

        // Sender "0" makes it an own bubble, and read state 1 matches the rule for notRead.
        this.messageSend = new MessageChat(uid_last_message, new User("0", "Ana", "aaa"), input.toString(),1);

        if (this.notRead == null){
            this.notRead = new ArrayList<>();
        }

        this.notRead.add(this.messageSend);

        messagesAdapter.addToStart(this.messageSend, true);


        this.increment++;

        this.isSendMessage1 = true;

        // Rating prompt rule: the user and the other party must both have messages, increment must
        // be at least 3, the store stage at most 7, the counter 1, 3, 6 or 10, and no rating yet.
        // For example, a first page of four mixed messages gives increment 4; sending makes it 5,
        // so a counter of 3 shows the dialog 1.5 seconds later.
        if (this.isSendMessage1 && this.isSendMessage2 && this.increment >= 3){
            if (SharedPreferencesCustom.getPreferenceAvaliePlayStore(this) <= 7){
                if (SharedPreferencesCustom.getPreferenceAvaliePlayStoreSimple(this) == 1 || SharedPreferencesCustom.getPreferenceAvaliePlayStoreSimple(this) == 3 || SharedPreferencesCustom.getPreferenceAvaliePlayStoreSimple(this) == 6 || SharedPreferencesCustom.getPreferenceAvaliePlayStoreSimple(this) == 10) {
                    if (SharedPreferencesCustom.getPreferenceIsAvalie(this) == 0) {
                        final Handler ha = new Handler();
                        ha.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getAvaliation();
                            }
                        }, 1500);
                    }
                }
            }
        }
        // This local shadows the field. The field's request data collects the POST parameters,
        // while the local carries de, para, contact, text and created_at for mMessageLast and the
        // MQTT publish.
        Message mMessage = new Message();
        this.mMessage.setAddDataRequest("user_id", this.userId);

        this.mMessage.setAddDataRequest("box_de", this.mMessage.getMessageDe());
        mMessage.setMessageDe(this.mMessage.getMessageDe());

        this.mMessage.setAddDataRequest("box_para", this.mMessage.getMessagePara());
        mMessage.setMessagePara(this.mMessage.getMessagePara());

        this.mMessage.setAddDataRequest("box_text", input.toString());
        this.mMessage.setAddDataRequest("contact_id", this.mMessage.getContactId());
        this.mMessage.setAddDataRequest("contact_status", this.mContacts.getContact_status());


        mMessage.setContactId(this.mMessage.getContactId());
        mMessage.setMessageText(input.toString());

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getDefault());
        // created_at uses the device's default zone, the same format the history loaders parse.
        mMessage.setCreated_at(sdf.format(Calendar.getInstance().getTime()));


        // Set before the reply so the caller gets the text right away. The error and failure paths
        // clear it again.
        this.mMessageLast = mMessage;

        // Retrofit enqueue delivers callbacks on the Android main thread, so views are touched
        // here without runOnUiThread.
        this.apiRetrofit.getRetrofit().setMessage(this.mMessage.getAddDataRequest()).enqueue(new Callback<JsonResponse>() {
            @Override
            public void onResponse(Call<JsonResponse> call, Response<JsonResponse> response) {

                // 5xx replies are handled as a failed send; any other code outside 200 to 202 is
                // ignored.
                if (response.code() == 500 || response.code() == 501 || response.code() == 502 || response.code() == 503 || response.code() == 504 || response.code() == 505){
                    onFailure(call, null);
                }else {
                    if (response.code() == 200 || response.code() == 201 || response.code() == 202) {
                        MessagereadActivity.this.mJsonResponse = response.body();

                        if (MessagereadActivity.this.mJsonResponse != null) {
                            if (MessagereadActivity.this.mJsonResponse.getStatus().equals("success")) {
                                if (MessagereadActivity.this.mJsonResponse.getSuccess_data() != null) {
                                    if (MessagereadActivity.this.mJsonResponse.getSuccess_data().getSuccess_text() != null) {
                                        Toast.makeText(
                                                MessagereadActivity.this,
                                                MessagereadActivity.this.mJsonResponse.getSuccess_data().getSuccess_text(),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }

                                // The text is published over MQTT only after the server accepts
                                // it, so the other device sees only stored messages.
                                MessagereadActivity.this.mqttSendMessage(mMessage);
                            }

                            if (MessagereadActivity.this.mJsonResponse.getStatus().equals("error")) {
                                if (MessagereadActivity.this.mJsonResponse.getError_data() != null) {
                                    if (MessagereadActivity.this.mJsonResponse.getError_data().getError_text() != null) {
                                        Toast.makeText(
                                                MessagereadActivity.this,
                                                MessagereadActivity.this.mJsonResponse.getError_data().getError_text(),
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                                // Undoes the optimistic insert from onSubmit and clears
                                // mMessageLast, so the caller is not handed a message the server
                                // refused.
                                messagesAdapter.deleteById(uid);
                                mMessageLast = null;
                            }

                            // After the status checks, reply flags can ask for profile
                            // verification, a logout, the plans modal, or PlansActivity.
                            // PlansActivity is skipped when isOpenActivityPlans is already true.
                            if (MessagereadActivity.this.mJsonResponse.getIs_verify_profile() != 0) {
                                if (isFinishing() == false) {
                                    Utils.addVerifyProfile(MessagereadActivity.this, userThumb, userName);
                                }
                            }

                            if (MessagereadActivity.this.mJsonResponse.getFinish_activity() != 0) {
                            }

                            if (MessagereadActivity.this.mJsonResponse.getDeslogar() != 0) {
                                PresenterSettings.logout(MessagereadActivity.this, MessagereadActivity.this, false);
                            }

                            if (MessagereadActivity.this.mJsonResponse.getIs_message_wait() != 0) {
                                Utils.modalOpenPlansMessage(MessagereadActivity.this, MessagereadActivity.this.paraThumb);
                            }

                            if (MessagereadActivity.this.mJsonResponse.getOpen_activity_plans() != null) {
                                if (MessagereadActivity.isOpenActivityPlans == false) {
                                    Intent intentPlans = new Intent(MessagereadActivity.this, PlansActivity.class);
                                    startActivity(intentPlans);
                                    overridePendingTransition(R.anim.slide_enter2, R.anim.slide_exit2);
                                }
                            }
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonResponse> call, Throwable t) {
                // The text was not sent: the optimistic bubble goes and the caller is not handed
                // it as the last message.
                Toast.makeText(MessagereadActivity.this, getString(R.string.splash_modal_server_error_message), Toast.LENGTH_LONG).show();
                messagesAdapter.deleteById(uid);
                mMessageLast = null;
            }
        });

            return true;
    }

    @Override
    public void onStartTyping() {
        // Publishes typing state "1", and onStopTyping publishes "0", to the other party's typing
        // topic.
        setTyping("1");
    }

    @Override
    public void onStopTyping() {
        setTyping("0");
    }

    /**
     * Date header text: the localised "today" or "yesterday", otherwise the day, month and year.
     */
    @Override
    public String format(Date date) {
        if (DateFormatter.isToday(date)) {
            return getString(R.string.date_header_today);
        } else if (DateFormatter.isYesterday(date)) {
            return getString(R.string.date_header_yesterday);
        } else {
            return DateFormatter.format(date, DateFormatter.Template.STRING_DAY_MONTH_YEAR);
        }
    }

    /**
     * Needs imageLoader and messagesList to be set already. This activity is registered for
     * selection, load-more, date headers and bubble clicks.
     */
    private void initAdapter() {

        this.messagesAdapter = new MessagesListAdapter<>(senderId, imageLoader);
        this.messagesAdapter.enableSelectionMode(this);
        this.messagesAdapter.setLoadMoreListener(this);
        this.messagesAdapter.setDateHeadersFormatter(this);
        this.messagesAdapter.setOnMessageViewClickListener(this);
        this.messagesList.setAdapter(this.messagesAdapter);
    }

    /**
     * Both menus are inflated into the same menu. onSelectionChanged(0) then hides the copy item
     * until something is selected, and it needs the menu field assigned just above.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_message_read, menu);
        getMenuInflater().inflate(R.menu.chat_actions_menu, menu);
        onSelectionChanged(0);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Up stores the result, closes, and slides out. The method then falls through to the
        // checks below and returns true.
        if (id == android.R.id.home) {
            getIntentReturn();
            finish();
            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        }

        if (id == R.id.item_message_read_profile) {
            Intent  intentProfile = new Intent(this, UsersProfileActivity.class);
            if (this.mMessage.getMessageDe() != this.userId) {
                intentProfile.putExtra("userId", mMessage.getMessageDe());
            } else {
                intentProfile.putExtra("userId", this.mMessage.getMessagePara());
            }

            intentProfile.putExtra("userThumb", this.paraThumb);
            intentProfile.putExtra("userName", this.userName);
            startActivity(intentProfile);

            overridePendingTransition(R.anim.slide_enter2,R.anim.slide_exit2);

            return true;
        }

        // Asks for confirmation first. "Yes" opens the blocking alert through Utils, and
        // setDeleteMessageService closes it when its reply is handled.
        if (id == R.id.item_message_read_delete) {
            if (isFinishing() == false){
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogThemeLight);
                builder.setTitle(getString(R.string.message_modal_delete_title));
                builder.setMessage(getString(R.string.message_modal_delete_message));
                builder.setCancelable(true);
                builder.setPositiveButton(getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Utils.setmAlertDialogOpen(MessagereadActivity.this);
                                setDeleteMessageService();
                            }
                        })
                        .setNegativeButton(getString(R.string.no), null);

                builder.show();
            }

            return true;
        }

        if (id == R.id.action_copy) {
            // Copies only the selected messages' text, built by getMessageStringFormatter.
            messagesAdapter.copySelectedMessagesText(this, getMessageStringFormatter(), true);
            AppUtils.showToast(this, R.string.copied_message, true);
        }
        return true;
    }

    /**
     * Deletes the conversation for the other party: para when para is not the user, otherwise de.
     * On success the caller gets is_delete_message = 1 and the screen finishes. The remaining
     * flags are still checked on the same reply. The alert is closed even when the reply is null.
     */
    private void setDeleteMessageService(){
        this.getApiRetorift();

        long para = this.mMessage.getMessagePara() != this.userId ? this.mMessage.getMessagePara() : this.mMessage.getMessageDe();

        Users user  = new Users();
        user.setAddDataRequest("my_user_id", this.userId);
        user.setAddDataRequest("user_id", para);
        user.setAddDataRequest("contact_id", this.mMessage.getContactId());

        final Call<JsonResponse> callUser = apiRetrofit.getRetrofit().setDeleteMessageInbox(user.getAddDataRequest());

        Thread threadCreate = new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    mJsonResponse = callUser.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                    mJsonResponse = null;
                }

                MessagereadActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (MessagereadActivity.this.mJsonResponse != null) {
                            if (MessagereadActivity.this.mJsonResponse.getStatus().equals("success")) {
                                if (MessagereadActivity.this.mJsonResponse.getSuccess_data() != null) {
                                    if (MessagereadActivity.this.mJsonResponse.getSuccess_data().getSuccess_text() != null) {
                                        Toast.makeText(
                                                MessagereadActivity.this,
                                                MessagereadActivity.this.mJsonResponse.getSuccess_data().getSuccess_text(),
                                                Toast.LENGTH_LONG).show();
                                    }
                                }

                                Intent in = new Intent();
                                in.putExtra("is_delete_message", 1);
                                setResult(RESULT_OK, in);

                                finish();
                            }

                            if (MessagereadActivity.this.mJsonResponse.getFinish_activity() != 0) {
                                finish();
                            }

                            if (MessagereadActivity.this.mJsonResponse.getDeslogar() != 0) {
                                PresenterSettings.logout(MessagereadActivity.this, MessagereadActivity.this, false);
                            }

                            if (MessagereadActivity.this.mJsonResponse.getIs_message_wait() != 0) {
                                Utils.modalOpenPlansMessage(MessagereadActivity.this, MessagereadActivity.this.paraThumb);
                            }

                            if (MessagereadActivity.this.mJsonResponse.getOpen_activity_plans() != null) {
                                if (MessagereadActivity.isOpenActivityPlans == false) {
                                    Intent intentPlans = new Intent(MessagereadActivity.this, PlansActivity.class);
                                    startActivity(intentPlans);
                                    overridePendingTransition(R.anim.slide_enter2, R.anim.slide_exit2);
                                }
                            }

                            if (MessagereadActivity.this.mJsonResponse.getStatus().equals("error")) {
                                if (MessagereadActivity.this.mJsonResponse.getError_data() != null) {
                                    if (MessagereadActivity.this.mJsonResponse.getError_data().getError_text() != null) {
                                        Toast.makeText(
                                                MessagereadActivity.this,
                                                MessagereadActivity.this.mJsonResponse.getError_data().getError_text(),
                                                Toast.LENGTH_LONG).show();
                                    }
                                }

                            }
                        }

                        Utils.setmAlertDialogClose();
                    }
                });
            }
        };

        threadCreate.start();
    }

    /**
     * "message_last" is null when nothing was sent or received, or when the latest send failed.
     */
    private void getIntentReturn(){
        Intent in = new Intent();
        in.putExtra("message_last", this.mMessageLast);
        setResult(RESULT_OK, in);
    }

    @Override
    public void onBackPressed() {
        // With messages selected, back clears the selection and stays on the screen.
        if (selectionCount == 0) {
            getIntentReturn();
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        } else {
            this.messagesAdapter.unselectAllItems();
        }
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount) {
        // page and totalItemsCount are ignored; paging is driven by mPageOffset and
        // mPageLastMessageId.
        this.getMessageScroll();
    }

    @Override
    public void onSelectionChanged(int count) {
        this.selectionCount = count;
        // The copy action is shown only while at least one message is selected.
        menu.findItem(R.id.action_copy).setVisible(count > 0);
    }

    protected void loadMessages() {
        // A zero delay still posts to the end of the main queue, so the first request starts after
        // onCreate has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                    MessagereadActivity.this.getMessageService();

            }
        }, 0);
    }

    private MessagesListAdapter.Formatter<MessageChat> getMessageStringFormatter() {
        // Each copied message becomes its text alone, or "[attachment]" when the text is null.
        return new MessagesListAdapter.Formatter<MessageChat>() {
            @Override
            public String format(MessageChat message) {
                String createdAt = new SimpleDateFormat("MMM d, EEE 'at' h:mm a", Locale.getDefault())
                        .format(message.getCreatedAt());

                String text = message.getText();
                if (text == null) text = "[attachment]";

                return String.format(Locale.getDefault(), "%s", text);
            }
        };
    }

    /**
     * Sends QoS 0 and unretained, so a client that subscribes later never sees an old typing
     * state. It checks only isConnected, not mClientIsConnect, and ignores publish errors.
     */
    private void setTyping(String typing){
        String topic = this.mSubscribeUserIdTyping;

        try {
            if (this.mClient != null) {
                if (this.mClient.isConnected()) {
                    MqttMessage message = new MqttMessage();
                    message.setRetained(false);
                    message.setPayload(typing.getBytes());
                    message.setQos(0);
                    this.mClient.publish(topic, message);
                }
            }
        } catch (MqttException e){

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, final Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // The store page's return posts the evaluation, whatever its result code.
        if (requestCode == RESULT_EVALUATION) {
            setEvaluation();
        }

        // An image is sent only when the picker returns OK with both raw bytes and a path. It
        // first appears as a preview bubble with text "media" and the local path, then it is
        // uploaded.
        if (responseCode == RESULT_OK && requestCode == UPLOAD_RESULT_ACTIVITY){
            byte[] b = data.getByteArrayExtra("byte");
            String p = data.getStringExtra("path");
            if (b != null && p != null){


                this.uid_last_message = Long.toString(UUID.randomUUID().getLeastSignificantBits());

                messageSend = new MessageChat(uid_last_message, new User("0", "Ana", "aaa"), "media",1);

                MessageChat.Image imagePrevia = new MessageChat.Image(p, null);
                messageSend.setImagePrevia(imagePrevia);
                messagesAdapter.addToStart(messageSend, true);

                setImageMessageService(b,p);
            }
        }
    }

    /**
     * Sends the bytes Base64-encoded, with flag 0, the DEFAULT mode that wraps lines, together
     * with the path and both party ids. The worker writes the shared mJsonResponse, and its UI
     * step updates or removes the preview bubble.
     */
    private void setImageMessageService(final byte[] b, String p){
        Users user  = new Users();

        user.setAddDataRequest("user_id", SharedPreferencesCustom.getPreferenceUserId(this));
        user.setAddDataRequest("image", Base64.encodeToString(b, 0));
        user.setAddDataRequest("box_de", this.mMessage.getMessageDe());
        user.setAddDataRequest("box_para", this.mMessage.getMessagePara());
        user.setAddDataRequest("image_path", p);

        // mMessageLast takes the local path as its media before the upload. The error branch
        // clears it.
        this.mMessageLast = new Message();
        this.mMessageLast.setMedia(p);

        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        java.util.Date date = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedDate = sdf.format(date);

        this.mMessageLast.setUpdated_at(formattedDate);
        this.mMessageLast.setCreated_at(formattedDate);

        final Call<JsonResponse> callUser = this.apiRetrofit.getRetrofit().setMessageImage(user.getAddDataRequest());

        Thread threadCreate = new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    mJsonResponse = callUser.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                    mJsonResponse = null;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Closes the Utils alert before looking at the reply, so it also closes
                        // when the reply is null.
                        Utils.setmAlertDialogClose();

                        if (MessagereadActivity.this.mJsonResponse != null) {
                            if (MessagereadActivity.this.mJsonResponse.getStatus().equals("success")) {
                                if (MessagereadActivity.this.mJsonResponse.getSuccess_data() != null) {
                                    if (MessagereadActivity.this.mJsonResponse.getSuccess_data().getSuccess_text() != null) {
                                        Toast.makeText(
                                                MessagereadActivity.this,
                                                MessagereadActivity.this.mJsonResponse.getSuccess_data().getSuccess_text(),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }

                                Message mMessage = new Message();
                                mMessage = MessagereadActivity.this.mJsonResponse.getSuccess_data().getMessage();

                                // On success the bubble with uid_last_message is replaced by one
                                // with empty text whose image is the server's media value. This
                                // happens only when the hidden image view was found in onCreate.
                                if (mMessage.getMedia() != null){
                                    if (MessagereadActivity.this.mImageViewAddNewImage != null){

                                        MessagereadActivity.this.messageSend = new MessageChat(MessagereadActivity.this.uid_last_message, new User("0", "Ana", "aaa"), "",1);
                                        MessageChat.Image imagePrevia = new MessageChat.Image(mMessage.getMedia());
                                        MessagereadActivity.this.messageSend.setImage(imagePrevia);

                                        MessagereadActivity.this.messagesAdapter.update(MessagereadActivity.this.uid_last_message, messageSend);
                                    }
                                }
                            }

                            if (MessagereadActivity.this.mJsonResponse.getStatus().equals("error")){
                                if (MessagereadActivity.this.mJsonResponse.getError_data() != null){
                                    if (MessagereadActivity.this.mJsonResponse.getError_data().getError_text() != null){
                                        Toast.makeText(
                                                MessagereadActivity.this,
                                                MessagereadActivity.this.mJsonResponse.getError_data().getError_text(),
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                                // A refused upload removes the preview bubble by the same uid.
                                messagesAdapter.deleteById(MessagereadActivity.this.uid_last_message);
                                mMessageLast = null;
                            }

                            if (MessagereadActivity.this.mJsonResponse.getIs_verify_profile() != 0) {
                                if (isFinishing() == false) {
                                    Utils.addVerifyProfile(MessagereadActivity.this, userThumb, userName);
                                }
                            }

                            if (MessagereadActivity.this.mJsonResponse.getFinish_activity() != 0){}

                            if (MessagereadActivity.this.mJsonResponse.getDeslogar() != 0){
                                PresenterSettings.logout(MessagereadActivity.this, MessagereadActivity.this, false);
                            }

                            if (MessagereadActivity.this.mJsonResponse.getIs_message_wait() != 0){
                                Utils.modalOpenPlansMessage(MessagereadActivity.this, MessagereadActivity.this.paraThumb);
                            }

                            if (MessagereadActivity.this.mJsonResponse.getOpen_activity_plans() != null){
                                if (MessagereadActivity.isOpenActivityPlans == false){
                                    Intent intentPlans = new Intent(MessagereadActivity.this,PlansActivity.class);
                                    startActivity(intentPlans);
                                    overridePendingTransition(R.anim.slide_enter2,R.anim.slide_exit2);
                                }
                            }
                        }
                    }
                });
            }
        };

        threadCreate.start();
    }

    /**
     * Clears the presenter instance, the static open flags and the local state. It then starts an
     * asynchronous MQTT disconnect.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        PresenterMessage.clearInstance();

        this.isOpened = false;
        this.isOpened_id_user  = 0;
        this.mToolbar = null;
        this.mPauseScroll = false;
        this.mClientIsConnect = false;

        // The client is disconnected in any state, and released once the disconnect has ended.
        if (this.mClient != null) {
            final MqttAndroidClient client = this.mClient;
            try {

                client.disconnect().setActionCallback(new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        MessagereadActivity.this.mClientIsConnect = false;
                        releaseMqttClient(client);
                    }
                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        MessagereadActivity.this.mClientIsConnect = false;
                        releaseMqttClient(client);
                    }
                });
            } catch (Exception e) {
                releaseMqttClient(client);
            }
        }
    }

    /**
     * Unregisters the client's Android resources, then closes it. Any exception is swallowed so
     * that teardown continues.
     */
    private void releaseMqttClient(MqttAndroidClient client) {
        try {
            client.unregisterResources();
            client.close();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    /**
     * The rating dialog. Zero stars shows an error and reopens it. One to three stars thanks the
     * user and sets the counter to 11, which is above 10 and outside 1, 3, 6 and 10, so the prompt
     * never comes back. Any other rating goes to getAvaliationTank. "Later" sets the counter to 0,
     * so openings count up again toward 1, 3, 6 and 10.
     */
    private void getAvaliation(){
        if (this.isFinishing() == false){

            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogThemeLight);
            builder.setTitle(getString(R.string.modal2_evaluation_title));
            builder.setMessage(getString(R.string.modal2_evaluation_message));

            builder.setCancelable(true);

            LayoutInflater inflater = this.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.rating_bar, null);
            this.mRatingBar = (RatingBar) dialogView.findViewById(R.id.ratingBar);
            builder.setView(dialogView);
            builder.setPositiveButton(getString(R.string.modal2_evaluation_button),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            if (MessagereadActivity.this.mRatingBar.getRating() == 0.0) {
                                Toast.makeText(getApplicationContext(), getString(R.string.modal_evaluation_error), Toast.LENGTH_LONG).show();
                                getAvaliation();
                            }else{
                                if (MessagereadActivity.this.mRatingBar.getRating() == 1.0 || MessagereadActivity.this.mRatingBar.getRating() == 2.0 || MessagereadActivity.this.mRatingBar.getRating() == 3.0){
                                    SharedPreferencesCustom.setPreferenceAvaliePlayStoreSimple(MessagereadActivity.this, 11);
                                    Toast.makeText(getApplicationContext(), getString(R.string.thank_you) + " :)", Toast.LENGTH_LONG).show();
                                }else{
                                    getAvaliationTank();
                                }
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.modal2_evaluation_button2), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferencesCustom.setPreferenceAvaliePlayStoreSimple(MessagereadActivity.this, 0);
                        }
                    });

            builder.show();
        }
    }

    /**
     * A follow-up for high ratings that cannot be dismissed by tapping outside. "Rate" opens the
     * app's store listing through a market: URI, falling back to the web listing if no app handles
     * it. It sets the stage to 8, which fails both the below-7 and at-most-7 checks, and the
     * counter to 11. "No" sets only the counter to 11.
     */
    private void getAvaliationTank() {
        if (this.isFinishing() == false){
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogThemeLight);
            builder.setTitle(getString(R.string.thank_you));
            builder.setMessage(getString(R.string.modal2_evaluation_message2));

            builder.setCancelable(false);
            builder.setPositiveButton(getString(R.string.modal2_evaluation_button),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(getApplicationContext(), getString(R.string.thank_you) + " :)", Toast.LENGTH_LONG).show();

                            final String appName = getPackageName();
                            try {
                                // Started for a result with RESULT_EVALUATION, so coming back here
                                // runs setEvaluation.
                                startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)), RESULT_EVALUATION);
                            } catch (android.content.ActivityNotFoundException anfe) {
                                startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)), RESULT_EVALUATION);
                            }

                            SharedPreferencesCustom.setPreferenceAvaliePlayStore(MessagereadActivity.this, 8);
                            SharedPreferencesCustom.setPreferenceAvaliePlayStoreSimple(MessagereadActivity.this, 11);
                        }
                    })
                    .setNegativeButton(getString(R.string.modal2_evaluation_button3), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferencesCustom.setPreferenceAvaliePlayStoreSimple(MessagereadActivity.this, 11);
                        }
                    });

            builder.show();
        }
    }

    /**
     * Reports to the server that the user gave an evaluation. It uses its own ApiRetrofit and the
     * shared reply slot. Finish and logout are acted on only when the flag equals exactly 1.
     */
    private void setEvaluation(){
        ApiRetrofit apiRetrofit = new ApiRetrofit(this);

        Users user  = new Users();

        user.setAddDataRequest("user_id", SharedPreferencesCustom.getPreferenceUserId(this));

        final Call<JsonResponse> callUser = apiRetrofit.getRetrofit().setEvaluation(user.getAddDataRequest());

        Thread threadCreate = new Thread(){
            @Override
            public void run() {
                super.run();

                try {
                    mJsonResponse = callUser.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                    mJsonResponse = null;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (MessagereadActivity.this.mJsonResponse != null) {
                            if (MessagereadActivity.this.mJsonResponse.getStatus().equals("success")) {
                                if (MessagereadActivity.this.mJsonResponse.getSuccess_data() != null) {
                                    if (MessagereadActivity.this.mJsonResponse.getSuccess_data().getSuccess_text() != null) {
                                        Toast.makeText(
                                                getApplicationContext(),
                                                MessagereadActivity.this.mJsonResponse.getSuccess_data().getSuccess_text(),
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            }

                            if (MessagereadActivity.this.mJsonResponse.getFinish_activity() == 1) {
                                finish();
                            }

                            if (MessagereadActivity.this.mJsonResponse.getDeslogar() == 1) {
                                PresenterSettings.logout(getApplicationContext(),MessagereadActivity.this,false);
                            }

                            if (MessagereadActivity.this.mJsonResponse.getStatus().equals("error")){
                                if (MessagereadActivity.this.mJsonResponse.getError_data() != null){
                                    if (MessagereadActivity.this.mJsonResponse.getError_data().getError_text() != null){
                                        Toast.makeText(
                                                getApplicationContext(),
                                                MessagereadActivity.this.mJsonResponse.getError_data().getError_text(),
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        }
                    }
                });
            }
        };

        threadCreate.start();
    }

    /**
     * Request code for the image picker, checked in onActivityResult together with RESULT_OK.
     */
    private static final int UPLOAD_RESULT_ACTIVITY = 1010;

    void onKeyboardVisibilityChanged(boolean keyboardVisible)
    {
    }

    @Override
    public void onMessageViewClick(View view, IMessage message) {
        // Only clicks whose view is a RelativeLayout open the full-screen photo of the message's
        // media.
        if (view instanceof RelativeLayout) {
            Intent intentProfile = new Intent(this, ProfilePhotoshowActivity.class);
            intentProfile.putExtra("photoImage", message.getMedia());
            startActivity(intentProfile);
            overridePendingTransition(R.anim.slide_enter2, R.anim.slide_exit2);
        }
    }

    boolean isKeyboardShowing = false;

    private void setAdsShow(){

    }
}
