/*
 * Success handler for the POST branch of makeRequest. It keeps the episode, slug, id and position,
 * and when the reply arrives it reads the body text and passes it to the view model's
 * generateEpisodeData, along with the pairs parsed from the episode's params and an empty title.
 */
package dev.prateek.watchanyshow.ui.base;

import dev.prateek.watchanyshow.data.network.model.overview.Episode;

import com.google.gson.JsonObject;

import io.reactivex.functions.Consumer;

import okhttp3.ResponseBody;

public final class PostEpisodeCallback<T> implements Consumer<ResponseBody> {

    public final BaseViewModel viewModel;
    public final String slug;
    public final int id;
    public final Episode episode;
    public final Integer position;

    public PostEpisodeCallback(BaseViewModel viewModel, JsonObject params, String slug, int id, Episode episode, Integer position) {
        this.viewModel = viewModel;
        this.slug = slug;
        this.id = id;
        this.episode = episode;
        this.position = position;
    }

    @Override
    public final void accept(ResponseBody it) {
        try {
            viewModel.generateEpisodeData(slug, id, episode.getUrl(), it.string(),
                    viewModel.parseQueryParams(episode.getParams()), position, "");
        } catch (Throwable throwable) {
            // Rethrows the checked exceptions string() can raise, unchanged, since accept here
            // declares none.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable unchanged, checked or not
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
