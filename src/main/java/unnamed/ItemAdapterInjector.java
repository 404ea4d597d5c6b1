/*
 * Static setters that write ItemAdapter's package-private fields. ItemAdapterFactory calls all
 * three right after it constructs an adapter, because the adapter's constructor takes no
 * arguments.
 */
package unnamed;

import android.content.Context;

import com.pribedex.app.storage.ItemDao;
import com.squareup.picasso.Picasso;

public final class ItemAdapterInjector {
  public static void setContext(ItemAdapter instance, Context context) {
    instance.context = context;
  }

  public static void setPicasso(ItemAdapter instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  public static void setRepository(ItemAdapter instance, ItemDao repository) {
    instance.repository = repository;
  }
}
