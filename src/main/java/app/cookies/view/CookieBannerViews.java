/*
 * Declares the views a cookie preference controller fills in and reads, so the controller depends
 * on this interface and not on the fragment. CookieBannerFragment implements it by returning the
 * views it copied from its binding.
 */
package app.cookies.view;

import android.view.View;
import android.widget.TextView;

import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;
import com.dalrotia.mdp.uiKitCommon.toggleinfoview.ToggleInfoView;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Views of the cookie preference screen, handed to its controller.
 */
public interface CookieBannerViews {

   public PageHeader getCookieHeader();

   public TextView getCookieTitle();

   public TextView getCookieContent();

   public ToggleInfoView getCookieOne();

   public ToggleInfoView getCookieTwo();

   public ToggleInfoView getCookieThree();

   public ToggleInfoView getCookieFour();

   public ToggleInfoView getCookieFive();

    public View getDividerThree();

    public View getDividerFour();

    public View getDividerFive();

   public ActionButton getAcceptButton();

   public TextView getPageFooter();

   /**
    * Unlike the view getters, this may return null in the fragment's implementation, so callers
    * must check it before invoking.
    */
   public Function0<Unit> getDismissCallback();
}
