package e.b.a.p.o;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import e.b.a.p.KeyAdapter;
import e.b.a.p.h_2;
import e.b.a.p.m.d_2;

/**
 * Presents a ModelLoaderFactory of the shrunk API (o) to the Glide library registry, with its
 * loaders and fetchers.
 */
public final class LoaderFactoryAdapter<M, D> implements ModelLoaderFactory<M, D> {

    public final o<M, D> factory;

    public LoaderFactoryAdapter(o<M, D> factory) {
        this.factory = factory;
    }

    @Override
    public ModelLoader<M, D> build(MultiModelLoaderFactory multiFactory) {
        final n<M, D> loader = factory.a(new r(multiFactory));
        return new ModelLoader<M, D>() {
            @Override
            public LoadData<D> buildLoadData(M model, int width, int height, Options options) {
                n.a_2<D> data = loader.a(model, width, height, new h_2(options));
                return data == null ? null : new LoadData<>(new KeyAdapter(data.sourceKey), fetcher(data.fetcher));
            }

            @Override
            public boolean handles(M model) {
                return loader.a(model);
            }
        };
    }

    static <D> DataFetcher<D> fetcher(final d_2<D> fetcher) {
        return new DataFetcher<D>() {
            @Override
            public void loadData(Priority priority, final DataCallback<? super D> callback) {
                fetcher.a(e.b.a.h_2.valueOf(priority.name()), new d_2.a_2<D>() {
                    @Override
                    public void a(D data) {
                        callback.onDataReady(data);
                    }

                    @Override
                    public void a(Exception e) {
                        callback.onLoadFailed(e);
                    }
                });
            }

            @Override
            public void cleanup() {
                fetcher.b();
            }

            @Override
            public void cancel() {
                fetcher.cancel();
            }

            @Override
            public Class<D> getDataClass() {
                return fetcher.a();
            }

            @Override
            public DataSource getDataSource() {
                return DataSource.valueOf(fetcher.c().name());
            }
        };
    }

    @Override
    public void teardown() {
    }
}
