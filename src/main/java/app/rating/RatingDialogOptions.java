/*
 * Holds the rating dialog's settings: texts, title visibility, cancelability, an optional custom
 * view, a listener held through a java.lang.ref.Reference, and the target store. Each text getter
 * returns its String field when that field is non-null, otherwise it resolves the matching
 * resource id through the given Context. Nothing in this class assigns those String fields, so
 * each getter resolves its id. Every accessor logs its own name at debug level.
 */
package app.rating;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.lang.ref.Reference;

final class RatingDialogOptions {

    /**
     * Resource ids default to 0, which is not a valid resource, so getString on an unset id throws
     * Resources.NotFoundException. Set every id the dialog reads before building it.
     */
    private int titleResId;
    private int messageResId;
    /**
     * Read only through getListener. It stays null until assigned, and get() can also return null
     * once the referent is cleared.
     */
    private Reference<RatingListener> listenerRef;
    private int positiveResId;
    private int neutralResId;
    private int negativeResId;
    private View view;
    /**
     * The log tag for every accessor, equal to "RatingDialogOptions".
     */
    private String tag = RatingDialogOptions.class.getSimpleName();

    private boolean showPositive = true;
    private boolean showNeutral = true;
    private boolean showTitle = true;
    /**
     * By default the dialog is non-cancelable and the rate button points at Google Play, until
     * setCancelable or setStoreType change them.
     */
    private boolean cancelable = false;
    private StoreType storeType = StoreType.GOOGLEPLAY;

    /**
     * A non-null value in any of these fields takes precedence over the matching resource id in
     * its getter.
     */
    private String titleText = null;
    private String messageText = null;
    private String positiveText = null;
    private String neutralText = null;
    private String negativeText = null;

    //--------------------------------------------------------------------------------------------------------------------------
    public boolean getCancelable() {
        Log.d(tag, "getCancelable: ");
        return cancelable;
    }

    //--------------------------------------------------------------------------------------------------------------------------
    public void setNegativeResId(int negativeResId) {
        Log.d(tag, "setTextNegativeResId: ");
        this.negativeResId = negativeResId;
    }

    //--------------------------------------------------------------------------------------------------------------------------
    public StoreType getStoreType() {
        Log.d(tag, "getStoreType: ");
        return storeType;
    }

    //--------------------------------------------------------------------------------------------------------------------------
    public void setPositiveResId(int positiveResId) {
        Log.d(tag, "setTextPositiveResId: ");
        this.positiveResId = positiveResId;
    }

    //--------------------------------------------------------------------------------------------------------------------------
    public boolean shouldShowTitle() {
        Log.d(tag, "shouldShowTitle: ");
        return showTitle;
    }

    //--------------------------------------------------------------------------------------------------------------------------
    public void setCancelable(boolean cancelable) {
        Log.d(tag, "setCancelable: ");
        this.cancelable = cancelable;
    }

    //--------------------------------------------------------------------------------------------------------------------------
    public void setNeutralResId(int neutralResId) {
        Log.d(tag, "setTextNeutralResId: ");
        this.neutralResId = neutralResId;
    }

    //--------------------------------------------------------------------------------------------------------------------------
    public RatingListener getListener() {
        Log.d(tag, "getListener: ");
        // Returns null both when no reference was stored and when the referenced listener has been
        // cleared.
        return listenerRef != null ? listenerRef.get() : null;
    }

    //--------------------------------------------------------------------------------------------------------------------------
    public View getView() {
        Log.d(tag, "getView: ");
        return view;
    }

    //--------------------------------------------------------------------------------------------------------------------------
    public void setTitleResId(int titleResId) {
        Log.d(tag, "setTitleResId: ");
        this.titleResId = titleResId;
    }

    //--------------------------------------------------------------------------------------------------------------------------
    public void setStoreType(StoreType storeType) {
        Log.d(tag, "setStoreType: ");
        this.storeType = storeType;
    }

    //--------------------------------------------------------------------------------------------------------------------------
    /**
     * @param builder : context
     * @return string value
     */
    public String getNeutralText(Context builder) {
        Log.d(tag, "getNeutralText: ");
        // Example: with neutralText null and neutralResId set to a string resource, the result is
        // that string as resolved by the given context.
        return neutralText == null
                ? builder.getString(neutralResId)
                : neutralText;
    }

    //--------------------------------------------------------------------------------------------------------------------------
    /**
     * @param builder: context
     * @return string
     */
    public String getPositiveText(Context builder) {
        Log.d(tag, "getPositiveText: ");
        return positiveText == null
                ? builder.getString(positiveResId)
                : positiveText;
    }

    //--------------------------------------------------------------------------------------------------------------------------
    /**
     * @param c: context
     * @return String
     */
    public String getTitleText(Context c) {
        Log.d(tag, "getTitleText: ");
        // RatingDialogBuilder calls this only when shouldShowTitle is true, so an unset titleResId
        // matters only while the title is shown.
        return titleText == null
                ? c.getString(titleResId)
                : titleText;
    }

    //--------------------------------------------------------------------------------------------------------------------------
    public void setMessageResId(int messageResId) {
        Log.d(tag, "setMessageResId: ");
        this.messageResId = messageResId;
    }

    //--------------------------------------------------------------------------------------------------------------------------
    /**
     * @param c: context
     * @return String
     */
    public String getMessageText(Context c) {
        Log.d(tag, "getMessageText: ");
        // Called for every dialog, so messageResId must be set through RatingManager.setMessage
        // before the dialog is built.
        return messageText == null
                ? c.getString(messageResId)
                : messageText;
    }
}
