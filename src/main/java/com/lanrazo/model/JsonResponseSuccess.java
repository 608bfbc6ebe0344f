/*
 * Holds the success side of a server reply: a success text plus model objects. For each kind
 * (profile, match, like, message, visit, photo, user, preferences, block, contact, plan,
 * notification, alert and advert) it keeps a single object, a plural list and an _arr list. Two
 * kinds differ: modal_web has only a single object, and location_web has a single object and an
 * _arr list. Plans come in three families (plain, slide and free), all typed as Payment. Every
 * field starts null and has only a getter, so readers must null-check whichever field the reply is
 * expected to fill.
 */
package com.lanrazo.model;

import java.util.List;

public class JsonResponseSuccess {

    /**
     * success_text is the only plain String; every other field is a model object or a list of
     * them.
     */
    private String success_text = null;
    private ProfileUser profile = null;
    private Match match = null;
    private Likes like = null;
    private Message message = null;
    private Visits visit = null;
    private Photos photo = null;
    private Users user = null;
    private ModalWeb modal_web = null;
    private PreferencesUser preferencesUser = null;
    private Blocks block = null;
    private Contacts contact = null;
    /**
     * These three slots share the Payment type, so plain, slide and free plans are told apart only
     * by the field that holds them.
     */
    private Payment plan = null;
    private Payment plan_slide = null;
    private Payment plan_free = null;
    private Notification notification = null;
    private AlertNotification alert_notification = null;
    private LocationWeb location_web = null;
    private Advert advert = null;
    /**
     * The plural lists and the _arr lists hold the same element types side by side. This class
     * never links or merges them, so a caller reading one sees nothing that was placed in the
     * other.
     */
    private List<ProfileUser> profiles = null;
    private List<Match> matchs = null;
    private List<Likes> likes = null;
    private List<Message> messages = null;
    private List<Visits> visits = null;
    private List<Photos> photos = null;
    private List<Users> users = null;
    private List<ProfileUser> profile_arr = null;
    private List<Match> match_arr = null;
    private List<Likes> like_arr = null;
    private List<Message> message_arr = null;
    private List<Visits> visit_arr = null;
    private List<Photos> photo_arr = null;
    private List<Users> user_arr = null;
    private List<PreferencesUser> preferencesUsers = null;
    private List<PreferencesUser> preferencesUser_arr = null;
    private List<Blocks> blocks = null;
    private List<Blocks> block_arr = null;
    private List<Contacts> contacts = null;
    private List<Contacts> contact_arr = null;
    private List<Payment> plans = null;
    private List<Payment> plan_arr = null;
    private List<Payment> plans_slide = null;
    private List<Payment> plan_slide_arr = null;
    private List<Payment> plans_free = null;
    private List<Payment> plan_free_arr = null;
    private List<Notification> notifications = null;
    private List<Notification> notification_arr = null;
    private List<AlertNotification> alert_notifications = null;
    private List<AlertNotification> alert_notification_arr = null;
    /**
     * Location has no plural list, only this _arr form, unlike the other list-bearing kinds.
     */
    private List<LocationWeb> location_web_arr = null;
    private List<Advert> adverts = null;
    private List<Advert> advert_arr = null;

    public String getSuccess_text() {
        return success_text;
    }

    public ProfileUser getProfile() {
        return profile;
    }

    public Match getMatch() {
        return match;
    }

    public Likes getLike() {
        return like;
    }

    public Message getMessage() {
        return message;
    }

    public Visits getVisit() {
        return visit;
    }

    public Photos getPhoto() {
        return photo;
    }

    public Users getUser() {
        return user;
    }

    /**
     * Getter names do not always follow field names: getModalWeb returns modal_web,
     * getAlertNotification returns alert_notification, and getLocationWeb_arr returns
     * location_web_arr.
     */
    public ModalWeb getModalWeb() {
        return modal_web;
    }

    /**
     * List getters return the stored list reference itself, so a change a caller makes to it is
     * seen by every other reader of this object.
     */
    public List<ProfileUser> getProfiles() {
        return profiles;
    }

    public List<Match> getMatchs() {
        return matchs;
    }

    public List<Likes> getLikes() {
        return likes;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public List<Visits> getVisits() {
        return visits;
    }

    public List<Photos> getPhotos() {
        return photos;
    }

    public List<Users> getUsers() {
        return users;
    }

    public List<ProfileUser> getProfile_arr() {
        return profile_arr;
    }

    public List<Match> getMatch_arr() {
        return match_arr;
    }

    public List<Likes> getLike_arr() {
        return like_arr;
    }

    public List<Message> getMessage_arr() {
        return message_arr;
    }

    public List<Visits> getVisit_arr() {
        return visit_arr;
    }

    public List<Photos> getPhoto_arr() {
        return photo_arr;
    }

    public List<Users> getUser_arr() {
        return user_arr;
    }

    /**
     * Preferences fields use camel case with an _arr suffix, unlike the snake_case names of the
     * other fields, so match on these exact names when mapping them.
     */
    public PreferencesUser getPreferencesUser() {
        return preferencesUser;
    }

    public List<PreferencesUser> getPreferencesUsers() {
        return preferencesUsers;
    }

    public List<PreferencesUser> getPreferencesUser_arr() {
        return preferencesUser_arr;
    }

    public Blocks getBlock() {
        return block;
    }

    public List<Blocks> getBlocks() {
        return blocks;
    }

    public List<Blocks> getBlock_arr() {
        return block_arr;
    }

    public Contacts getContact() {
        return contact;
    }

    public List<Contacts> getContacts() {
        return contacts;
    }

    public List<Contacts> getContact_arr() {
        return contact_arr;
    }

    public Payment getPlan() {
        return plan;
    }

    public List<Payment> getPlans() {
        return plans;
    }

    public List<Payment> getPlan_arr() {
        return plan_arr;
    }

    public Payment getPlan_slide() {
        return plan_slide;
    }

    public List<Payment> getPlans_slide() {
        return plans_slide;
    }

    public List<Payment> getPlan_slide_arr() {
        return plan_slide_arr;
    }

    public Payment getPlan_free() {
        return plan_free;
    }

    public List<Payment> getPlans_free() {
        return plans_free;
    }

    public List<Payment> getPlan_free_arr() {
        return plan_free_arr;
    }

    public Notification getNotification() {
        return notification;
    }

    public List<Notification> getNotifications() {
        return notifications;
    }

    public List<Notification> getNotification_arr() {
        return notification_arr;
    }

    public AlertNotification getAlertNotification() {
        return alert_notification;
    }

    public List<AlertNotification> getAlertNotifications() {
        return alert_notifications;
    }

    public List<AlertNotification> getAlertNotification_arr() {
        return alert_notification_arr;
    }

    public LocationWeb getLocationWeb() {
        return location_web;
    }

    public List<LocationWeb> getLocationWeb_arr() {
        return location_web_arr;
    }

    public Advert getAdvert() {
        return advert;
    }

    public List<Advert> getAdverts() {
        return adverts;
    }

    public List<Advert> getAdvert_arr() {
        return advert_arr;
    }
}
