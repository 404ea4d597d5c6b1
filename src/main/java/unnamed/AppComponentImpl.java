/*
 * Assembles the app's shared objects through Dagger factories. Builder.build requires an
 * AppModule, supplies a default RetrofitModule, and hands both to initialize. initialize chains
 * the providers: context and cache size feed the HTTP cache; cache and timeouts feed the
 * OkHttpClient; base URL, client and the two factories feed Retrofit, which yields the service.
 * The service, preferences, database and context feed the ItemDao repository, and the repository
 * plus context feed the ViewModelFactory. Every provider is wrapped in DoubleCheck, so each value
 * is built on its first get() and the same instance is returned from then on.
 */
package unnamed;

import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import okhttp3.Cache;
import okhttp3.OkHttpClient;

import android.content.Context;
import android.content.SharedPreferences;

import com.pribedex.app.AndroidApp;
import com.pribedex.app.storage.ItemDao;
import com.pribedex.app.storage.retrofit.BaseUrlProvider;
import com.pribedex.app.storage.retrofit.CacheProvider;
import com.pribedex.app.storage.retrofit.CacheSizeProvider;
import com.pribedex.app.storage.retrofit.CallAdapterFactoryProvider;
import com.pribedex.app.storage.retrofit.ClientProvider;
import com.pribedex.app.storage.retrofit.ConnectTimeoutProvider;
import com.pribedex.app.storage.retrofit.ConverterFactoryProvider;
import com.pribedex.app.storage.retrofit.ReadTimeoutProvider;
import com.pribedex.app.storage.retrofit.RetrofitModule;
import com.pribedex.app.storage.retrofit.RetrofitProvider;
import com.pribedex.app.storage.retrofit.RetrofitService;
import com.pribedex.app.storage.retrofit.ServiceProvider;
import com.pribedex.app.storage.room.AppDatabase;
import com.squareup.picasso.Picasso;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

public final class AppComponentImpl implements AppComponent {
  /**
   * Each provider field holds a DoubleCheck wrapper, so the first get() builds the value and every
   * later get() returns that same instance.
   */
  private Provider<Context> context;

  private Provider<String> baseUrl;

  private Provider<Long> cacheSize;

  private Provider<Cache> cacheProvider;

  private Provider<Long> connectTimeout;

  private Provider<Long> readTimeout;

  private Provider<OkHttpClient> clientProvider;

  private Provider<CallAdapter.Factory> callAdapterFactory;

  private Provider<Converter.Factory> converterFactory;

  private Provider<Retrofit> retrofitProvider;

  private Provider<RetrofitService> serviceProvider;

  private Provider<SharedPreferences> sharedPreferencesProvider;

  private Provider<AppDatabase> databaseProvider;

  private Provider<ItemDao> repositoryProvider;

  private Provider<ViewModelFactory> viewModelFactoryProvider;

  private Provider<Picasso> picassoProvider;

  /**
   * Private, so instances come only from Builder.build, which has already made sure module is
   * non-null and retrofitModule is filled before initialize reads them.
   */
  private AppComponentImpl(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters: each create call receives the current value of earlier fields, so a
   * provider must be assigned above every line that passes it on. Moving the cacheSize line below
   * cacheProvider, for example, would hand CacheProvider a null.
   */
  private void initialize(final Builder builder) {
    this.context =
        DoubleCheck.provider(ContextModule_ProvideContextFactory.create(builder.module));
    this.baseUrl = DoubleCheck.provider(BaseUrlProvider.create(builder.retrofitModule));
    this.cacheSize = DoubleCheck.provider(CacheSizeProvider.create(builder.retrofitModule));
    this.cacheProvider =
        DoubleCheck.provider(CacheProvider.create(builder.retrofitModule, context, cacheSize));
    this.connectTimeout = DoubleCheck.provider(ConnectTimeoutProvider.create(builder.retrofitModule));
    this.readTimeout =
        DoubleCheck.provider(ReadTimeoutProvider.create(builder.retrofitModule));
    // The client needs the cache, which itself needs context and cacheSize, so the network chain
    // resolves as context and cacheSize, then cache, then client, then Retrofit, then service.
    this.clientProvider =
        DoubleCheck.provider(
            ClientProvider.create(
                builder.retrofitModule, cacheProvider, connectTimeout, readTimeout));
    this.callAdapterFactory =
        DoubleCheck.provider(CallAdapterFactoryProvider.create(builder.retrofitModule));
    this.converterFactory =
        DoubleCheck.provider(ConverterFactoryProvider.create(builder.retrofitModule));
    this.retrofitProvider =
        DoubleCheck.provider(
            RetrofitProvider.create(
                builder.retrofitModule,
                baseUrl,
                clientProvider,
                callAdapterFactory,
                converterFactory));
    this.serviceProvider =
        DoubleCheck.provider(ServiceProvider.create(builder.retrofitModule, retrofitProvider));
    this.sharedPreferencesProvider =
        DoubleCheck.provider(SharedPreferencesProvider.create(builder.module, context));
    this.databaseProvider = DoubleCheck.provider(AppDatabaseProvider.create(builder.module, context));
    // The repository joins the network and local storage: it needs the service chain, preferences,
    // database and context, and because of DoubleCheck all consumers share one ItemDao.
    this.repositoryProvider =
        DoubleCheck.provider(
            RepositoryProvider.create(
                builder.module,
                serviceProvider,
                sharedPreferencesProvider,
                databaseProvider,
                context));
    // The factory receives the same context and repository instances that getContext and
    // getRepository return.
    this.viewModelFactoryProvider =
        DoubleCheck.provider(ViewModelFactoryProvider.create(context, repositoryProvider));
    this.picassoProvider = DoubleCheck.provider(PicassoProvider.create(builder.module, context));
  }

  @Override
  public void inject(AndroidApp androidApp) {}

  @Override
  public Context getContext() {
    return context.get();
  }

  @Override
  public ViewModelFactory getViewModelFactory() {
    return viewModelFactoryProvider.get();
  }

  @Override
  public Picasso getPicasso() {
    return picassoProvider.get();
  }

  @Override
  public ItemDao getRepository() {
    // If no earlier getter has built them, the first call here builds the service, preferences and
    // database values in turn through the repository provider.
    return repositoryProvider.get();
  }

  @Override
  public SharedPreferences getSharedPreferences() {
    return sharedPreferencesProvider.get();
  }

  public static final class Builder {
    private AppModule module;

    private RetrofitModule retrofitModule;

    private Builder() {}

    /**
     * Fails fast when setModule was never called, because every AppModule-backed provider would
     * otherwise get a null module. A missing RetrofitModule is replaced with a default instance
     * instead.
     */
    public AppComponent build() {
      if (module == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (retrofitModule == null) {
        this.retrofitModule = new RetrofitModule();
      }
      return new AppComponentImpl(this);
    }

    public Builder setModule(AppModule module) {
      // Rejects null at once with a NullPointerException, so the check in build is reached only
      // when setModule is skipped entirely.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }
}
