/*
 * Lists the user's offline downloads and lets them play, remove or inspect them. initViews asks
 * the Koin-provided view model to load downloads and observes its LiveData, mapping each load
 * state to the progress indicator, a snackbar or showItems. showItems swaps the adapter contents
 * and toggles the empty state. Taps come back through onItemAction, which checks the app-wide
 * DownloadTracker by content URL before playing or removing an item. Two views open the download
 * directory in another app or show a bottom-sheet storage summary.
 */
package dev.prateek.watchanyshow.ui.offlineDownloads

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.common.AppHelper
import app.ui.common.LoadState
import app.data.content.ContentItem
import ads.BaseAdActivity
import app.ui.dialog.MessageImageDialog
import media.source.DownloadTracker
import app.ui.offline.OfflineAdapter
import com.google.android.exoplayer2.offline.Download
import com.google.android.material.bottomsheet.BottomSheetDialog
import dev.prateek.watchanyshow.R
import dev.prateek.watchanyshow.WatchAnyShowApplication
import dev.prateek.watchanyshow.ui.player.ExoPlayerActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class OfflineDownloadActivity : BaseAdActivity(), OfflineAdapter.ItemActionListener {

    /**
     * Resolved lazily through Koin, so the first access in initViews creates or fetches the view
     * model.
     */
    private val model: OfflineDownloadViewModel by viewModel()

    /**
     * Assigned in initViews; showItems dereferences it with !!, so results must not arrive before
     * that assignment.
     */
    private var adapter: OfflineAdapter? = null

    /**
     * Shared instance taken from the application object; downloads are looked up and removed by
     * their parsed content URL.
     */
    private var downloadTracker: DownloadTracker? = null

    override fun initViews(savedInstanceState: Bundle?) {

        model.loadDownloads()
        setupToolbar()

        val imageView = findViewById<ImageView>(R.id.iv_empty)
        AppHelper.setRandomEmptyImage(this , imageView)

        // Both LOADING and CREATED show progress, while a null status is treated like a finished
        // load.
        model.downloadsData.observe(this) {
            when (it.status) {
                null -> dismissProgress()
                LoadState.LOADING -> showProgress()
                LoadState.CREATED -> showProgress()
                LoadState.COMPLETE -> dismissProgress()
                LoadState.SUCCESS -> {
                    dismissProgress()
                    showItems(it.data)
                }
                LoadState.ERROR -> {
                    dismissProgress()
                    // Errors without a message only hide the progress indicator and show nothing
                    // to the user.
                    it.error?.errorMessage?.let { errorMessage ->
                        showSnackbar(errorMessage)
                    }
                }
            }
        }

        // The adapter starts empty; real items arrive only through showItems.
        val downloadList = ArrayList<ContentItem>()
        adapter = OfflineAdapter(downloadList, this)

        downloadTracker = (applicationContext as WatchAnyShowApplication)
            .downloadTracker
        val recyclerView = findViewById<RecyclerView>(R.id.offline_download_recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        findViewById<TextView>(R.id.tv_storage_usage).setOnClickListener {
            showStorageUsage()
        }

        findViewById<Button>(R.id.btn_ext).setOnClickListener {
            // A wildcard MIME type is tried first. If no activity resolves it, openDownloadsFolder
            // retries with a folder type and handles the failure itself.
            val path = Uri.parse(AppHelper.getDownloadDirectory(this))
            val openExternalPlayer = Intent(Intent.ACTION_VIEW)
            openExternalPlayer.setDataAndType(path,"*/*")

            if (openExternalPlayer.resolveActivityInfo(packageManager, 0) != null) {
                startActivity(openExternalPlayer)
            }else {
                openDownloadsFolder()
            }
        }

    }

    /**
     * Replaces the adapter's list and then reads its size back. For example, three items show the
     * list with the label "Offline Downloads (3)", while zero items hide the list behind the
     * empty-state layout.
     */
    private fun showItems(downloadEntityList: List<ContentItem>?) {

        adapter?.updateItems(downloadEntityList as ArrayList<ContentItem>)

        if (adapter?.getListSize()!! <= 0) {
            findViewById<LinearLayout>(R.id.ll_empty_state).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.offline_download_recyclerview).visibility = View.GONE
            findViewById<TextView>(R.id.tv_count).text = "Offline Downloads (0)"
        }else {
            findViewById<LinearLayout>(R.id.ll_empty_state).visibility = View.GONE
            findViewById<TextView>(R.id.tv_count).text = "Offline Downloads (${adapter?.getListSize()})"
            findViewById<RecyclerView>(R.id.offline_download_recyclerview).visibility = View.VISIBLE
        }
    }

    /**
     * The remove flag chooses between a confirmation dialog and an attempt to play the item.
     */
    override fun onItemAction(contentItem: ContentItem, remove: Boolean) {

        if (remove){
            MessageImageDialog(this,
                1,
                R.drawable.ic_offline_video,
                "Remove Content",
                "Are you sure you want to remove this content from offline downloads",
                "YES, REMOVE",
                object: MessageImageDialog.MessageDialogListener{
                    // Runs only on confirmation. It updates both the tracker and the model so that
                    // the stored download and the shown list stay in step.
                    override fun onAction(type: Int) {
                        downloadTracker?.removeDownload(Uri.parse(contentItem.contentUrl))
                        model.removeDownload(contentItem)
                    }
                },
                true).show()

        }else {

            // An untracked URL gives a null download. Its null state matches neither constant, so
            // it falls to the "not completed" toast.
            val download = downloadTracker?.getDownload(Uri.parse(contentItem.contentUrl))

            when (download?.state) {
                // Only completed downloads play, always starting from position 0.
                Download.STATE_COMPLETED -> {
                    startActivity(
                        ExoPlayerActivity.createIntentWithSeek(
                            this,
                            contentItem.contentUrl,
                            0
                        )
                    )
                }
                // A failed download is removed from the tracker and the model without asking, the
                // same way as a confirmed removal.
                Download.STATE_FAILED -> {
                    downloadTracker?.removeDownload(Uri.parse(contentItem.contentUrl))
                    model.removeDownload(contentItem)
                    showToast("Download is Failed Removing it !!", Toast.LENGTH_LONG)
                }
                else -> {
                    showToast("Download is not completed yet !!", Toast.LENGTH_LONG)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_offline_download
    }
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            // The toolbar's up arrow behaves like the back button.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
    //Launch File Manager
    private fun openDownloadsFolder() {
        // Reached only when nothing handles the wildcard view intent. A missing handler shows a
        // snackbar instead of crashing.
        val path = Uri.parse(AppHelper.getDownloadDirectory(this))
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(path,"resource/folder")
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            showSnackbar("No app can open the downloads folder")
        }
    }
    private fun setupToolbar() {
        // The toolbar must become the support action bar first, because supportActionBar stays
        // null until then and the title and up arrow would silently not apply.
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(ContextCompat.getColor(this ,R.color.white))
        supportActionBar?.title = "Offline Downloads"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
    private fun showStorageUsage() {

        // Builds a fresh bottom sheet on each call from layout_storage_usage; the views below
        // belong to that inflated layout, not to the activity.
        val storageDialog = BottomSheetDialog(this)

        val layout = layoutInflater.inflate(R.layout.layout_storage_usage, null)

        val btnDone = layout.findViewById<TextView>(R.id.btn_done)
        val iVClose = layout.findViewById<ImageView>(R.id.iv_close)
        val videoStorageTV = layout.findViewById<TextView>(R.id.tv_video_storage)
        val storagePB = layout.findViewById<ProgressBar>(R.id.pb_storage)
        val availableStorage = layout.findViewById<TextView>(R.id.tv_unused_storage)
        val content = layout.findViewById<TextView>(R.id.tv_content)

        videoStorageTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_video_storage , 0,0,0)
        availableStorage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_storage_unused , 0,0,0)

        try {
            // Integer percentage of cache size against available bytes, truncated. For example,
            // 500 MB cached with 2,000 MB free gives 50,000 / 2,000 = 25. When zero bytes are
            // available, the Long division throws ArithmeticException and the bar keeps its
            // default.
            val progress: Long = ((application as WatchAnyShowApplication).cacheSize * 100).div(AppHelper.availableStorageBytes())
            storagePB.progress = progress.toInt()
        } catch (nfe: NumberFormatException) {
            nfe.printStackTrace()
            storageDialog.dismiss()
        } catch (ae: ArithmeticException) {
            // No storage available: the bar stays empty.
            ae.printStackTrace()
        }

        videoStorageTV.text =  "  Storage Used : " + AppHelper.formatSize((application as WatchAnyShowApplication).cacheSize)
        // availableStorageBytes is queried separately for each label, so the two texts may differ
        // slightly if storage changes in between.
        availableStorage.text =  "  Available Storage : " + AppHelper.formatSize(AppHelper.availableStorageBytes())
        content.text =  "You can download content upto " + AppHelper.formatSize(AppHelper.availableStorageBytes()) + " at a time and access them from anywhere."

        btnDone.setOnClickListener {
          storageDialog.dismiss()
        }

        iVClose.setOnClickListener {
          storageDialog.dismiss()
        }

        // The content view is set before show. Both the Done button and the close icon just
        // dismiss the sheet.
        storageDialog.setContentView(layout)
        storageDialog.show()
    }
}
