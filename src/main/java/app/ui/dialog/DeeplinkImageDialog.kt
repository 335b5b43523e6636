package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.ui.common.DeeplinkRouter
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import dev.prateek.watchanyshow.R
import dev.prateek.watchanyshow.data.network.model.common.DeeplinkModel

/**
 * The "UTIL CONTINUE" prompt: an image and a title, and a button that opens another deeplink.
 */
class DeeplinkImageDialog(context: Context, private val deeplinkModel: DeeplinkModel) : Dialog(context) {
    // paramOne: the target deeplink as JSON (the router shows this dialog only when it is set); paramTwo: image URL; paramThree: title.

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_deeplink_image)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val image = findViewById<ImageView>(R.id.iv_deeplink_image)
        val imageUrl = deeplinkModel.paramTwo
        if (TextUtils.isEmpty(imageUrl)) {
            image.visibility = View.GONE
        } else {
            Glide.with(context).load(imageUrl).into(image)
        }

        val title = findViewById<TextView>(R.id.tv_deeplink_title)
        title.text = deeplinkModel.paramThree ?: ""
        title.visibility = if (TextUtils.isEmpty(deeplinkModel.paramThree)) View.GONE else View.VISIBLE

        findViewById<Button>(R.id.btn_deeplink_continue).setOnClickListener {
            dismiss()
            parseTarget()?.let { target ->
                DeeplinkRouter.INSTANCE.handleDeeplink(context, target, null)
            }
        }
    }

    /** The target deeplink from paramOne, or null when it is not a deeplink's JSON. */
    private fun parseTarget(): DeeplinkModel? {
        return try {
            Gson().fromJson(deeplinkModel.paramOne, DeeplinkModel::class.java)
        } catch (e: JsonSyntaxException) {
            null
        }
    }
}
