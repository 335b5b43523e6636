/*
 * Stateless Android helpers gathered in one singleton: choosing the download folder, converting
 * and formatting sizes, loading images through Glide, building the download option list, showing a
 * blocking progress dialog, sharing text and picking a random empty-state picture. Nothing is
 * stored between calls; each method reads only its arguments, the given Context and platform
 * services. The four image loaders build the same Glide request and differ only in GIF decoding,
 * center cropping and whether a placeholder is set.
 */
package app.ui.common

import android.app.ProgressDialog
import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.util.DisplayMetrics
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.common.util.Base64Utils
import dev.prateek.watchanyshow.R
import dev.prateek.watchanyshow.data.network.model.download.DownloadOption
import java.io.File
import java.util.Locale
import kotlin.math.roundToInt

object AppHelper {
    /**
     * Returns a "was-down" folder inside the app-specific external files directory, creating it
     * and any parents on first use; when getExternalFilesDir returns null the internal filesDir
     * itself is returned, with no subfolder.
     */
    fun getDownloadDirectory(context: Context): String {

        val appRoot = context.getExternalFilesDir(null);
        val path: String

        if (appRoot != null) {
            val f = File("$appRoot/was-down")
            if (!f.exists()) {
                f.mkdirs()
            }
            path = f.absolutePath
        } else {
            path = context.applicationContext.filesDir.absolutePath
        }


        return path

    }
    /**
     * Uses the system display metrics rather than a Context's, and rounds to the nearest pixel,
     * e.g. 10dp at density 1.5 gives 15 and 16dp at density 2.75 gives 44.
     */
    fun dpToPx(dp: Float): Int {
        val displayMetrics: DisplayMetrics = Resources.getSystem().displayMetrics
        return (dp * displayMetrics.density).roundToInt();
    }
    /**
     * The string is turned into UTF-8 bytes first, so non-ASCII characters encode as their
     * multi-byte UTF-8 forms.
     */
    fun encodeBase64(str: String): String {
        val dataByteArray = str.toByteArray(Charsets.UTF_8)
        return Base64Utils.encode(dataByteArray)
    }
    /**
     * True only when the current UI mode type is television; any other type gives false.
     */
    fun isTvDevice(context: Context): Boolean {
        val uiModeManager =
            context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        return uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
    }
    fun loadGifImage(ctx: Context, iv: ImageView, url: String) {
        Glide.with(ctx).asGif().load(url).into(iv)
    }

    /**
     * thumbnail(0.01f) shows a copy at 1% of full size while the full image loads, and
     * DiskCacheStrategy.DATA caches the original source data rather than the cropped result; the
     * placeholder branch exists because placeholder() takes a non-null resource id.
     */
    fun loadCroppedImage(
        ctx: Context,
        iv: ImageView,
        url: String?,
        placeholder: Int?
    ) {
        if (placeholder != null) {
            Glide.with(ctx).load(url)
                .thumbnail(0.01f).placeholder(placeholder).diskCacheStrategy(DiskCacheStrategy.DATA)
                .apply(RequestOptions.centerCropTransform()).into(iv)
        } else {
            Glide.with(ctx).load(url)
                .thumbnail(0.01f).diskCacheStrategy(DiskCacheStrategy.DATA)
                .apply(RequestOptions.centerCropTransform()).into(iv)
        }

    }

    /**
     * Same request as loadCroppedImage, but decoded as an animated GIF.
     */
    fun loadCroppedGif(
        ctx: Context,
        iv: ImageView,
        url: String?,
        placeholder: Int?
    ) {
        if (placeholder != null) {
            Glide.with(ctx).asGif().load(url)
                .thumbnail(0.01f).placeholder(placeholder).diskCacheStrategy(DiskCacheStrategy.DATA)
                .apply(RequestOptions.centerCropTransform()).into(iv)
        } else {
            Glide.with(ctx).asGif().load(url)
                .thumbnail(0.01f).diskCacheStrategy(DiskCacheStrategy.DATA)
                .apply(RequestOptions.centerCropTransform()).into(iv)
        }

    }

    /**
     * Same request as loadCroppedImage without center cropping, so the ImageView's own scale type
     * applies.
     */
    fun loadImageWithPlaceholder(
        ctx: Context,
        iv: ImageView,
        url: String?,
        placeholder: Int?
    ) {
        if (placeholder != null) {
            Glide.with(ctx).load(url)
                .thumbnail(0.01f).placeholder(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.DATA).into(iv)
        } else {
            Glide.with(ctx).load(url)
                .thumbnail(0.01f)
                .diskCacheStrategy(DiskCacheStrategy.DATA).into(iv)
        }

    }

    /**
     * GIF version of loadImageWithPlaceholder, with no cropping.
     */
    fun loadGifWithPlaceholder(
        ctx: Context,
        iv: ImageView,
        url: String?,
        placeholder: Int?
    ) {
        if (placeholder != null) {
            Glide.with(ctx).asGif().load(url)
                .thumbnail(0.01f).placeholder(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.DATA).into(iv)
        } else {
            Glide.with(ctx).asGif().load(url)
                .thumbnail(0.01f)
                .diskCacheStrategy(DiskCacheStrategy.DATA).into(iv)
        }

    }

    /**
     * Uses whole-number division, so fractions are dropped: 5,000,000 bytes gives 4882 KB, then 4
     * MB, so "4MB". GB is chosen only above 1024 MB, so exactly 1,073,741,824 bytes gives
     * "1,024MB", and values under 1024 get no suffix ("512").
     */
    fun formatSize(bytes: Long): String {
        var size = bytes
        var suffix: String? = null
        if (size >= 1024) {
            suffix = "KB"
            size /= 1024.toLong()
            if (size >= 1024L) {
                suffix = "MB"
                size /= 1024.toLong()
                if (size > 1024L) {
                    suffix = "GB"
                    size /= 1024.toLong()
                }
            }
        }
        // Commas go in every three digits counting from the right; the loop stops before offset 0
        // so no comma leads, e.g. "1048576" becomes "1,048,576".
        val resultBuffer = StringBuilder(size.toString())
        var commaOffset = resultBuffer.length - 3
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',')
            commaOffset -= 3
        }
        if (suffix != null) resultBuffer.append(suffix)
        return resultBuffer.toString()
    }
    /**
     * Returns a new list on each call; showOffline only moves the "(Recommended)" label between id
     * 1 and id 2.
     */
    fun getDownloadOptions(showOffline: Boolean): ArrayList<DownloadOption> {
        val downloadOptions = ArrayList<DownloadOption>()
        // The ids 1 to 3 are the same in both lists; only the labels and which one is recommended
        // differ.
        if (showOffline) {
            downloadOptions.add(DownloadOption("Offline Download(Recommended)", 1))
            downloadOptions.add(DownloadOption("Download Option 1", 2))
            downloadOptions.add(DownloadOption("Download Option 2", 3))
        } else {
            downloadOptions.add(DownloadOption("Offline Download", 1))
            downloadOptions.add(DownloadOption("Download Option 1(Recommended)", 2))
            downloadOptions.add(DownloadOption("Download Option 2", 3))
        }

        return downloadOptions
    }
    /**
     * Free bytes on primary external storage are block size times available blocks; on API levels
     * below 18 the int getters are widened to Long before multiplying so the product cannot
     * overflow Int.
     */
    fun availableStorageBytes():Long {
        val path: File = Environment.getExternalStorageDirectory()
        val stat = StatFs(path.path)

        val bytesAvailable: Long
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            bytesAvailable = stat.blockSizeLong * stat.availableBlocksLong
        } else {
            bytesAvailable = stat.blockSize.toLong() * stat.availableBlocks.toLong()
        }
        return bytesAvailable
    }
    /**
     * Divides by 1,048,576 and keeps two decimals; Locale.ENGLISH keeps the decimal point as "."
     * on every device, e.g. 1,572,864 bytes gives "1.50Mb".
     */
    fun formatMegabytes(bytes: Long):String{
        return String.format(Locale.ENGLISH,"%.2fMb",bytes.toDouble()/(1024*1024))
    }

    /**
     * e.g. 1,572,864 of 3,145,728 bytes gives "1.50Mb/3.00Mb".
     */
    fun formatProgress(downloadedBytes:Long,totalBytes: Long):String{
        return formatMegabytes(downloadedBytes)+"/"+formatMegabytes(totalBytes)
    }

    fun createProgressDialog(context: Context):ProgressDialog {
        val progressDialog:ProgressDialog
        progressDialog = ProgressDialog(context)
        // show() runs before setContentView so the dialog's own layout is already installed and is
        // then replaced by R.layout.progress_dialog; the transparent window background lets that
        // layout's shape show.
        progressDialog.show()
        if(progressDialog.window!=null){
            progressDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        progressDialog.setContentView(R.layout.progress_dialog)
        progressDialog.isIndeterminate = true
        // Back and outside touches cannot dismiss the dialog, so the caller must dismiss the
        // returned instance.
        progressDialog.setCancelable(false)
        progressDialog.setCanceledOnTouchOutside(false)
        return progressDialog
    }
    // both values are converted to megabytes before the ratio is taken
    fun getPercentage(current:Long,total:Long):Int{
        // Scaling both values by the same factor leaves the ratio unchanged, and toInt truncates:
        // 750 of 1000 gives 75. With total 0 the double division gives NaN (current 0) or
        // Infinity, which toInt turns into 0 or Int.MAX_VALUE.
        return ((current/(1024.0*1024.0))/ (total/(1024.0*1024.0))*100).toInt()
    }

    fun shareText(text:String,context: Context){
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, text)
            type = "text/plain"
        }

        // The share chooser starts only when some activity can handle a plain-text send; otherwise
        // the call does nothing.
        if(sendIntent.resolveActivity(context.packageManager) !=null) {
            context.startActivity(sendIntent)
        }
    }

    fun randomEmptyScreenDrawable(ctx: Context): Int {
        // Math.random() is in [0,1), so the value lies in [1,5) and its floor is 1 to 4 with equal
        // chance; the else branch covers 4.
        val random = Math.floor((Math.random() * 4) + 1).toInt()

        return when (random) {
            1 -> R.drawable.ic_empty_screen_1
            2 -> R.drawable.ic_empty_screen_2
            3 -> R.drawable.ic_empty_screen_3
            else -> R.drawable.ic_empty_screen_4
        }
    }

    fun setRandomEmptyImage(ctx: Context, iv: ImageView) {
        // Draws its own number with the same method as randomEmptyScreenDrawable, so the two calls
        // pick independently of each other.
        val random = Math.floor((Math.random() * 4) + 1).toInt()

        when (random) {
            1 -> {
                iv.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_empty_screen_1))
            }
            2 -> {
                iv.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_empty_screen_2))
            }
            3 -> {
                iv.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_empty_screen_3))
            }
            else -> {
                iv.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_empty_screen_4))
            }
        }
    }
}
