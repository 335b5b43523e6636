/*
 * Builds a themed dialog whose layout, text, images and click targets all come from one
 * GenericDialogModel. onCreate inflates the generic_dialog layout and then calls bindContent,
 * which must run after inflation because every view is looked up by id. bindContent sizes the card
 * from dialogType and shows or hides each element: title, description, two top CTA images, a main
 * image and a bottom cta3 button. An element is hidden with GONE when its source string is null or
 * empty. Tapping an element that has a deeplink dismisses the dialog and hands the link to
 * DeeplinkRouter.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import dev.prateek.watchanyshow.R
import dev.prateek.watchanyshow.data.network.model.genericDialog.GenericDialogModel

import app.ui.common.AppHelper
import app.ui.common.DeeplinkRouter
import app.ui.common.ImageFormat
import app.ui.common.ImageSize

/**
 * The model is held for the dialog's lifetime and read only inside bindContent, so changing it
 * after onCreate has no effect unless bindContent is called again.
 */
class GenericDialog(context: Context, val genericDialogModel: GenericDialogModel) :
    Dialog(context, R.style.full_screen_dialog) {

    /**
     * Tag for the Log.d calls made when a color string from the model fails to parse.
     */
    private val logTag = "Generic Dialog"

    /**
     * requestWindowFeature has to come before setContentView, since Android rejects feature
     * requests once content is set, and bindContent has to come after it so findViewById can find
     * the inflated views.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.generic_dialog)
        bindContent()
    }

    /**
     * Each branch is decided independently from model fields, and the method ends by applying
     * cancellable on both of its exits: the early return for an empty cta3 and the normal end.
     */
    fun bindContent() {
        val dialogType = genericDialogModel.dialogType
        // For the three fixed shapes the window wraps its content, so the card's dp size sets the
        // dialog size; SQUARE gives 250x250 dp, RECTANGLE 300x400 dp and LARGE 300x500 dp. A
        // dialogType matching no ImageSize value leaves the window and the card at their layout
        // defaults.
        if (dialogType == ImageSize.SQUARE.value) {
            window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            findViewById<CardView>(R.id.cv_parent).layoutParams.width = AppHelper.dpToPx(250f)
            findViewById<CardView>(R.id.cv_parent).layoutParams.height = AppHelper.dpToPx(250f)
        } else if (dialogType == ImageSize.RECTANGLE.value) {
            window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            findViewById<CardView>(R.id.cv_parent).layoutParams.width = AppHelper.dpToPx(300f)
            findViewById<CardView>(R.id.cv_parent).layoutParams.height = AppHelper.dpToPx(400f)
        } else if (dialogType == ImageSize.LARGE.value) {
            window?.setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            findViewById<CardView>(R.id.cv_parent).layoutParams.width = AppHelper.dpToPx(300f)
            findViewById<CardView>(R.id.cv_parent).layoutParams.height = AppHelper.dpToPx(500f)
        } else if (dialogType == ImageSize.FULLSCREEN.value) {
            // FULLSCREEN instead stretches both the window and the card to the parent, ignoring
            // any dp size.
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            findViewById<CardView>(R.id.cv_parent).layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            findViewById<CardView>(R.id.cv_parent).layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        }

        // TextUtils.isEmpty is true for both null and "", so a missing or blank-length title
        // removes the view entirely rather than showing an empty line.
        if (TextUtils.isEmpty(genericDialogModel.title).not()) {
            findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_title).text = genericDialogModel.title
        } else {
            findViewById<TextView>(R.id.tv_title).visibility = View.GONE
        }

        if (TextUtils.isEmpty(genericDialogModel.description).not()) {
            findViewById<TextView>(R.id.tv_description).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_description).text = genericDialogModel.description
        } else {
            findViewById<TextView>(R.id.tv_description).visibility = View.GONE
        }

        // With a null cta1 the safe call yields null, so a missing CTA object is treated the same
        // as an empty image URL and the icon is hidden.
        if (TextUtils.isEmpty(genericDialogModel.cta1?.ctaImg).not()) {
            findViewById<ImageView>(R.id.ic_cta1).visibility = View.VISIBLE
            // GIF sources go through the GIF loader and all other formats through the image
            // loader, each with no placeholder.
            if (genericDialogModel.cta1?.ctaImgType == ImageFormat.GIF.value) {
                AppHelper.loadGifWithPlaceholder(
                    context,
                    findViewById(R.id.ic_cta1),
                    genericDialogModel.cta1?.ctaImg,
                    null
                )
            } else {
                AppHelper.loadImageWithPlaceholder(
                    context,
                    findViewById(R.id.ic_cta1),
                    genericDialogModel.cta1?.ctaImg,
                    null
                )
            }

            // If deeplink is null the tap does nothing and the dialog stays open; otherwise it
            // dismisses before routing, so the dialog is closed before the target screen is
            // handled.
            findViewById<ImageView>(R.id.ic_cta1).setOnClickListener {
                genericDialogModel.cta1?.deeplink?.let {
                    dismiss()
                    DeeplinkRouter.handleDeeplink(context, it)
                }
            }
        } else {
            findViewById<ImageView>(R.id.ic_cta1).visibility = View.GONE
        }

        if (TextUtils.isEmpty(genericDialogModel.cta2?.ctaImg).not()) {
            findViewById<ImageView>(R.id.ic_cta2).visibility = View.VISIBLE
            // cta2 follows the same GIF-or-image choice and deeplink rule as cta1, using its own
            // ctaImgType.
            if (genericDialogModel.cta2?.ctaImgType == ImageFormat.GIF.value) {
                AppHelper.loadGifWithPlaceholder(
                    context,
                    findViewById(R.id.ic_cta2),
                    genericDialogModel.cta2?.ctaImg,
                    null
                )
            } else {
                AppHelper.loadImageWithPlaceholder(
                    context,
                    findViewById(R.id.ic_cta2),
                    genericDialogModel.cta2?.ctaImg,
                    null
                )
            }

            findViewById<ImageView>(R.id.ic_cta2).setOnClickListener {
                genericDialogModel.cta2?.deeplink?.let {
                    dismiss()
                    DeeplinkRouter.handleDeeplink(context, it)
                }
            }
        } else {
            findViewById<ImageView>(R.id.ic_cta2).visibility = View.GONE
        }

        // The shared top container is removed only when both top CTAs lack an image; with one
        // present it stays, and only the empty icon inside it is GONE.
        if (TextUtils.isEmpty(genericDialogModel.cta2?.ctaImg) && TextUtils.isEmpty(genericDialogModel.cta1?.ctaImg)) {
            findViewById<RelativeLayout>(R.id.rl_top_cta).visibility = View.GONE
        }

        // The main image reads its format and deeplink from top-level model fields rather than
        // from a CTA object.
        if (TextUtils.isEmpty(genericDialogModel.img).not()) {
            findViewById<ImageView>(R.id.iv_main).visibility = View.VISIBLE
            if (genericDialogModel.imgType == ImageFormat.GIF.value) {
                AppHelper.loadGifWithPlaceholder(
                    context,
                    findViewById(R.id.iv_main),
                    genericDialogModel.img,
                    null
                )
            } else {
                AppHelper.loadImageWithPlaceholder(
                    context,
                    findViewById(R.id.iv_main),
                    genericDialogModel.img,
                    null
                )
            }

            findViewById<ImageView>(R.id.iv_main).setOnClickListener {
                genericDialogModel.imgDeeplink?.let {
                    dismiss()
                    DeeplinkRouter.handleDeeplink(context, it)
                }
            }
        } else {
            findViewById<ImageView>(R.id.iv_main).visibility = View.GONE
        }

        // cta3 needs either text or an image to be shown. When both are empty the row is hidden
        // and the method returns early, so cancellable is set here too, because the final
        // setCancelable is never reached.
        if (TextUtils.isEmpty(genericDialogModel.cta3?.ctaTxt) && TextUtils.isEmpty(genericDialogModel.cta3?.ctaImg)) {
            findViewById<LinearLayout>(R.id.ll_cta3).visibility = View.GONE
            // Only the value 1 makes the dialog cancellable by back press or outside touch; 0, any
            // other number and a missing value all make it non-cancellable.
            setCancelable(genericDialogModel.cancellable == 1)
            return
        } else {
            findViewById<LinearLayout>(R.id.ll_cta3).visibility = View.VISIBLE
        }

        //cta3 image
        if (TextUtils.isEmpty(genericDialogModel.cta3?.ctaImg).not()) {
            findViewById<ImageView>(R.id.iv_cta3).visibility = View.VISIBLE
            // Same GIF check as the other images, applied to cta3's own ctaImgType.
            if (genericDialogModel.cta3?.ctaImgType == ImageFormat.GIF.value) {
                AppHelper.loadGifWithPlaceholder(
                    context,
                    findViewById(R.id.iv_cta3),
                    genericDialogModel.cta3?.ctaImg,
                    null
                )
            } else {
                AppHelper.loadImageWithPlaceholder(
                    context,
                    findViewById(R.id.iv_cta3), genericDialogModel.cta3?.ctaImg,
                    null
                )
            }
        } else {
            findViewById<ImageView>(R.id.iv_cta3).visibility = View.GONE
        }

        //cta3 text
        if (TextUtils.isEmpty(genericDialogModel.cta3?.ctaTxt).not()) {
            findViewById<TextView>(R.id.tv_cta3).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_cta3).text = genericDialogModel.cta3?.ctaTxt
            // The text color is applied only when ctaTxtColor is non-null. Color.parseColor
            // accepts strings such as "#FF0000"; a malformed value throws, is caught and logged,
            // and the text keeps the color set in the layout.
            genericDialogModel.cta3?.let { ctaModel ->
                ctaModel.ctaTxtColor?.let { ctaTxtColorCode ->
                    try {
                        findViewById<TextView>(R.id.tv_cta3).setTextColor(Color.parseColor(ctaTxtColorCode))
                    } catch (e: Exception) {
                        Log.d(logTag, "Invalid color, provide proper hex color")
                    }
                }
            }
        } else {
            findViewById<TextView>(R.id.tv_cta3).visibility = View.GONE
        }

        // The stock shape is set first so the cast below reads a GradientDrawable, and so the
        // default fill stays when no custom color is given. It is mutated before recoloring, so
        // the shape's shared state keeps the stock colors.
        findViewById<LinearLayout>(R.id.ll_cta3).setBackgroundResource(R.drawable.shape_rectangle_filled_dark_blue_r4)
        // Fill and outline are parsed in one try block. If the outline string is null or
        // unparseable, the exception comes after setColor has already run, so the button keeps the
        // custom fill but gets no stroke.
        if (TextUtils.isEmpty(genericDialogModel.cta3?.ctaFillColor).not()) {
            //custom color present
            val bgShape = findViewById<LinearLayout>(R.id.ll_cta3).background.mutate() as GradientDrawable
            try {
                bgShape.setColor(Color.parseColor(genericDialogModel.cta3?.ctaFillColor))
                bgShape.setStroke(
                    AppHelper.dpToPx(1f), Color.parseColor(
                        genericDialogModel.cta3?.ctaOutlineColor
                    )
                )
            } catch (e: Exception) {
                Log.d(logTag, "Invalid color, provide proper hex color")
            }
        }

        // The click target is the whole cta3 row, not only its image or text, and it follows the
        // same dismiss-then-route rule with null deeplinks ignored.
        findViewById<LinearLayout>(R.id.ll_cta3).setOnClickListener {
            genericDialogModel.cta3?.deeplink?.let {
                dismiss()
                DeeplinkRouter.handleDeeplink(context, it)
            }
        }
        // This is the normal exit. It applies the same cancellable rule as the early return for a
        // dialog that has a visible cta3.
        setCancelable(genericDialogModel.cancellable == 1)
    }
}
