package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import dev.prateek.watchanyshow.R

/**
 * A message with an image, a title and one button. The button dismisses the dialog and reports
 * [ACTION_BUTTON]. When [isCancelable] is set, a "Later" control is shown too: it cancels the
 * dialog, as back does, so the caller's cancel listener decides what follows (the splash screen
 * continues, as for action 69).
 */
class MessageImageDialog(
    context: Context,
    val type: Int,
    @DrawableRes private val image: Int,
    private val title: String,
    private val message: String,
    private val buttonText: String,
    private val listener: MessageDialogListener,
    isCancelable: Boolean = false
) : Dialog(context) {

    private val showLater = isCancelable

    interface MessageDialogListener {
        fun onAction(actionId: Int)
    }

    companion object {
        const val ACTION_BUTTON = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_message_image)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        findViewById<ImageView>(R.id.iv_dialog_image).setImageResource(image)
        findViewById<TextView>(R.id.tv_dialog_title).text = title
        findViewById<TextView>(R.id.tv_dialog_message).text = message

        val button = findViewById<Button>(R.id.btn_dialog_action)
        button.text = buttonText
        button.setOnClickListener {
            dismiss()
            listener.onAction(ACTION_BUTTON)
        }

        val later = findViewById<TextView>(R.id.tv_dialog_later)
        later.visibility = if (showLater) View.VISIBLE else View.GONE
        later.setOnClickListener { cancel() }
    }
}
