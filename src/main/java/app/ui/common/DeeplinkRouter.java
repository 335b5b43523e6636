/*
 * Routes a DeeplinkModel (a screen name, up to four string parameters and an id) to the Android
 * action it names. handleDeeplink is the entry point: it ignores a model whose screen is blank,
 * logs every other one to Firebase Analytics, handles the UTIL screens (share, web view, dialog,
 * WhatsApp) itself, and for every other screen starts whatever Intent resolveIntent builds.
 * resolveIntent can also be called alone to get the Intent without starting it. It falls back to
 * HomeActivity for a null or unknown screen and returns null for DISMISS or when a required
 * parameter is missing. The static helpers fill the optional Integer with -1 when bit 4 of the
 * mask is set, then forward to the instance methods.
 */
package app.ui.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.ui.dialog.DeeplinkImageDialog;
import dev.prateek.watchanyshow.data.network.model.common.DeeplinkModel;
import dev.prateek.watchanyshow.ui.home.HomeActivity;
import dev.prateek.watchanyshow.ui.listing.EpisodeListingActivity;
import dev.prateek.watchanyshow.ui.offlineDownloads.OfflineDownloadActivity;
import dev.prateek.watchanyshow.ui.overview.OverviewActivity;
import dev.prateek.watchanyshow.ui.player.ExoPlayerActivity;
import dev.prateek.watchanyshow.ui.search.SearchActivity;
import dev.prateek.watchanyshow.ui.settings.SettingsActivity;
import dev.prateek.watchanyshow.ui.webView.CommonWebViewActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import java.util.ArrayList;

import kotlin.text.StringsKt;

public final class DeeplinkRouter {
    /**
     * Stateless singleton; the two short static entry points both route through it.
     */
    public static final DeeplinkRouter INSTANCE = new DeeplinkRouter();

    public static Intent resolveIntentWithDefaults(DeeplinkRouter deeplinkRouter, Context context, DeeplinkModel deeplinkModel, Integer num, int mask, Object marker) {
        // Bit 4 of mask marks the Integer argument as defaulted, so whatever num was passed is
        // replaced by -1; no other bit is checked.
        if ((mask & 4) != 0) {
            num = -1;
        }
        return deeplinkRouter.resolveIntent(context, deeplinkModel, num);
    }

    public static Intent resolveIntent(Context context, DeeplinkModel deeplinkModel) {
        // Mask 4 makes the Integer default to -1 before forwarding.
        return resolveIntentWithDefaults(INSTANCE, context, deeplinkModel, null, 4, null);
    }

    public static void handleDeeplink(Context context, DeeplinkModel deeplinkModel) {
        handleDeeplinkWithDefaults(INSTANCE, context, deeplinkModel, null, 4, null);
    }

    /**
     * Builds the Intent for a screen without starting it, using context as the source for explicit
     * component Intents; returns null for DISMISS or when a screen that needs paramOne lacks it.
     */
    public final Intent resolveIntent(Context context, DeeplinkModel deeplinkModel, Integer num) {
        Intent intent = null;
        String screen = deeplinkModel.getScreen();
        // A switch on a null String throws NullPointerException, so a null screen is sent to
        // HomeActivity in the else branch instead.
        if (screen != null) {
            switch (screen) {
                case "SCREEN BROWSER":
                    if (deeplinkModel.getParamOne() == null) {
                        return null;
                    }
                    // paramOne is taken as a complete URI and opened by any app handling
                    // ACTION_VIEW; setFlags replaces all flags with NO_HISTORY, so the opened
                    // activity is not kept on the back stack once the user leaves it.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplinkModel.getParamOne()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    break;
                case "SCREEN DOWNLOADS":
                    return new Intent(context, OfflineDownloadActivity.class);
                case "SCREEN EPISODES":
                    String paramOne = deeplinkModel.getParamOne();
                    if (paramOne != null) {
                        // Only paramOne is required here; paramTwo and paramThree pass through as
                        // given, possibly null.
                        return EpisodeListingActivity.Companion.buildIntentWithDefaults(context, paramOne, deeplinkModel.getParamTwo(), deeplinkModel.getParamThree(), null);
                    }
                    return null;
                case "SCREEN HOME":
                    return new Intent(context, HomeActivity.class);
                case "SCREEN OVERVIEW":
                    String paramOne2 = deeplinkModel.getParamOne();
                    if (paramOne2 != null) {
                        return OverviewActivity.Companion.createIntent(context, paramOne2, 0);
                    }
                    return null;
                case "SCREEN PLAYER":
                    String paramOne3 = deeplinkModel.getParamOne();
                    if (paramOne3 != null) {
                        // a missing or non-numeric seek starts at 0
                        Long seek = deeplinkModel.getParamTwo() == null ? null : StringsKt.toLongOrNull(deeplinkModel.getParamTwo());
                        // For example, paramTwo "90" gives 90L, while "1.5" does not parse as a
                        // Long and gives 0.
                        return ExoPlayerActivity.IntentBuilder.createIntentWithSeek(context, paramOne3, seek == null ? 0L : seek);
                    }
                    return null;
                case "SCREEN SEARCH":
                    // Search accepts any mix of missing parameters: each null becomes an empty
                    // string, so this case never returns null.
                    SearchActivity.Companion searchLauncher = SearchActivity.Companion;
                    String paramOne4 = deeplinkModel.getParamOne();
                    if (paramOne4 == null) {
                        paramOne4 = "";
                    }
                    String paramTwo = deeplinkModel.getParamTwo();
                    if (paramTwo == null) {
                        paramTwo = "";
                    }
                    String paramThree = deeplinkModel.getParamThree();
                    if (paramThree == null) {
                        paramThree = "";
                    }
                    String paramFour = deeplinkModel.getParamFour();
                    if (paramFour == null) {
                        paramFour = "";
                    }
                    return searchLauncher.createIntent(context, paramOne4, paramTwo, paramThree, paramFour);
                case "SCREEN PLAYER CONTINUE":
                    String paramOne5 = deeplinkModel.getParamOne();
                    if (paramOne5 != null) {
                        ExoPlayerActivity.IntentBuilder intentBuilder = ExoPlayerActivity.IntentBuilder;
                        String paramTwo2 = deeplinkModel.getParamTwo();
                        String paramThree2 = deeplinkModel.getParamThree();
                        // paramThree is parsed as an Int; a missing or non-numeric value stays
                        // null and is passed on as null, unlike the seek below, which falls back
                        // to 0.
                        Integer paramThreeNumber = paramThree2 != null ? StringsKt.toIntOrNull(paramThree2) : null;
                        String paramFour2 = deeplinkModel.getParamFour();
                        // paramFour is the seek position, e.g. "1200" gives 1200L, and 0 is used
                        // when it is absent or unparsable.
                        Long seek2 = paramFour2 == null ? null : StringsKt.toLongOrNull(paramFour2);
                        // The other arguments are fixed: the label "Continue Watching", empty
                        // strings and a fresh empty list.
                        return intentBuilder.createIntentFull(context, paramOne5, paramTwo2, paramThreeNumber, "Continue Watching", "", seek2 == null ? 0L : seek2, new ArrayList<>(), "", "");
                    }
                    return null;
                case "SCREEN SETTINGS":
                    return new Intent(context, SettingsActivity.class);
                case "DISMISS":
                    // DISMISS resolves to no Intent, so handleDeeplink opens nothing for it.
                    return null;
                default:
                    // Any unrecognised screen, including a UTIL name when resolveIntent is called
                    // directly, opens HomeActivity.
                    intent = new Intent(context, HomeActivity.class);
                    break;
            }
        } else {
            intent = new Intent(context, HomeActivity.class);
        }
        return intent;
    }

    public static void handleDeeplinkWithDefaults(DeeplinkRouter deeplinkRouter, Context context, DeeplinkModel deeplinkModel, Integer num, int mask, Object marker) {
        // Same default rule as resolveIntentWithDefaults: bit 4 of mask replaces num with -1.
        deeplinkRouter.handleDeeplink(context, deeplinkModel, (mask & 4) != 0 ? Integer.valueOf(-1) : num);
    }

    /**
     * Analytics are logged before routing, so a model is counted even when it is DISMISS or
     * resolves to no Intent.
     */
    public final void handleDeeplink(Context context, DeeplinkModel deeplinkModel, Integer num) {
        boolean screenBlank = true;
        String screen = deeplinkModel.getScreen();
        // A null, empty or whitespace-only screen does nothing at all, not even opening
        // HomeActivity, whereas resolveIntent alone sends a null screen home.
        if (screen != null && !StringsKt.isBlank(screen)) {
            screenBlank = false;
        }
        if (!screenBlank) {
            Bundle bundle = new Bundle();
            boolean paramTwoIsOne = false;
            // Only non-empty fields are added, so a missing parameter leaves its key out of the
            // event rather than logging an empty value.
            bundle.putString("type", "Deeplink Open");
            if (!TextUtils.isEmpty(deeplinkModel.getScreen())) {
                bundle.putString("screen", String.valueOf(deeplinkModel.getScreen()));
            }
            if (!TextUtils.isEmpty(deeplinkModel.getParamOne())) {
                bundle.putString("paramOne", String.valueOf(deeplinkModel.getParamOne()));
            }
            if (!TextUtils.isEmpty(deeplinkModel.getParamTwo())) {
                bundle.putString("paramTwo", String.valueOf(deeplinkModel.getParamTwo()));
            }
            if (!TextUtils.isEmpty(deeplinkModel.getParamThree())) {
                bundle.putString("paramThree", String.valueOf(deeplinkModel.getParamThree()));
            }
            if (!TextUtils.isEmpty(deeplinkModel.getParamFour())) {
                bundle.putString("paramFour", String.valueOf(deeplinkModel.getParamFour()));
            }
            if (!TextUtils.isEmpty(deeplinkModel.getParam_id())) {
                bundle.putString("id", String.valueOf(deeplinkModel.getParam_id()));
            }
            // The event name is "DEEPLINK_" followed by the raw screen, e.g. "DEEPLINK_SCREEN
            // HOME".
            FirebaseAnalytics.getInstance(context).logEvent("DEEPLINK_" + deeplinkModel.getScreen(), bundle);
            String screen2 = deeplinkModel.getScreen();
            if (screen2 != null) {
                // Only the WhatsApp case reads this, and it stays empty unless paramThree is
                // given.
                String phone = "";
                switch (screen2) {
                    case "UTIL SHARE":
                        if (!TextUtils.isEmpty(deeplinkModel.getParamOne())) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, deeplinkModel.getParamOne() != null ? deeplinkModel.getParamOne() : "").setType("text/plain");
                            // resolveActivity returns null when no installed app accepts a
                            // plain-text ACTION_SEND; checking first avoids the
                            // ActivityNotFoundException that startActivity would throw.
                            if (shareIntent.resolveActivity(context.getPackageManager()) == null) {
                                return;
                            }
                            context.startActivity(shareIntent);
                            return;
                        }
                        return;
                    case "UTIL BROWSER":
                        if (!TextUtils.isEmpty(deeplinkModel.getParamOne())) {
                            String paramOne = deeplinkModel.getParamOne();
                            // Only the exact, case-sensitive string "1" sets the flag; "true" or "
                            // 1" leave it false.
                            if (!TextUtils.isEmpty(deeplinkModel.getParamTwo()) && StringsKt.equals(deeplinkModel.getParamTwo(), "1", false)) {
                                paramTwoIsOne = true;
                            }
                            context.startActivity(CommonWebViewActivity.createIntent(context, paramOne, Boolean.valueOf(paramTwoIsOne)));
                            return;
                        }
                        return;
                    case "UTIL CONTINUE":
                        if (!TextUtils.isEmpty(deeplinkModel.getParamOne())) {
                            // The dialog receives the whole model; this case starts no Activity
                            // itself.
                            new DeeplinkImageDialog(context, deeplinkModel).show();
                            return;
                        }
                        return;
                    case "UTIL WHATSAPP":
                        // Unlike the other UTIL cases, this one runs even with empty parameters,
                        // turning nulls into empty strings.
                        String paramOne2 = deeplinkModel.getParamOne();
                        if (paramOne2 == null) {
                            paramOne2 = "";
                        }
                        String paramTwo = deeplinkModel.getParamTwo();
                        if (paramTwo == null) {
                            paramTwo = "";
                        }
                        String paramThree = deeplinkModel.getParamThree();
                        if (paramThree != null) {
                            phone = paramThree;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // paramOne equal to "custom" in any letter case chooses the whatsapp:
                        // scheme and Uri.encode, which turns "hi there" into "hi%20there"; any
                        // other value builds the api.whatsapp.com link with the phone, where
                        // URLEncoder gives "hi+there".
                        if (StringsKt.equals(paramOne2, "custom", true)) {
                            intent.setData(Uri.parse("whatsapp://send?text=" + Uri.encode(paramTwo)));
                        } else {
                            StringBuilder sb = new StringBuilder();
                            sb.append("https://api.whatsapp.com/send?phone=");
                            sb.append(phone);
                            sb.append("&text=");
                            try {
                                sb.append(URLEncoder.encode(paramTwo, "UTF-8"));
                            } catch (UnsupportedEncodingException e) {
                                // Every Java platform must support UTF-8, so this catch exists
                                // only to satisfy the checked-exception rule; rethrow passes the
                                // exception on unchecked.
                                throw rethrow(e);
                            }
                            intent.setData(Uri.parse(sb.toString()));
                        }
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // no messaging app: nothing opens, as with UTIL SHARE
                        }
                        return;
                }
            }
            // Every non-UTIL screen, matched or not, reaches this point; a null from resolveIntent
            // (DISMISS or a missing paramOne) starts nothing, and for a non-null result the Intent
            // is built a second time for the start call.
            if (resolveIntent(context, deeplinkModel, num) != null) {
                context.startActivity(resolveIntent(context, deeplinkModel, num));
            }
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred at the call site and the cast is erased, so the original checked exception
        // propagates unchanged; the RuntimeException return type lets callers write "throw
        // rethrow(e)".
        throw (T) thrown;
    }
}
