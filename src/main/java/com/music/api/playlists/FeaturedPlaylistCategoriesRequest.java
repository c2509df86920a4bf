/*
 * Fetches the list of featured-playlist categories with a GET to /featured-playlist-categories
 * under the base URL. The URL is computed lazily by a Kotlin Lazy wrapping a local factory class,
 * and the HTTP method is fixed in the constructor. Gson reads the reply into CategoriesResponse,
 * and each CategoryEntity is mapped to a CategoryInfo whose images become sized ImageInfo values.
 * The entry count, together with the paging and summary blocks, becomes the page's Paging.
 */
package com.music.api.playlists;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.music.api.model.CategoryInfo;
import com.music.api.model.ImageInfo;
import com.music.api.model.Paging;
import com.music.api.network.request.ApiRequest;
import com.music.api.playlists.entity.ImageEntity;
import com.music.api.playlists.entity.PagingEntity;
import com.music.api.playlists.entity.SummaryEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.Charsets;

import me.net.request.http.HttpMethod;

public final class FeaturedPlaylistCategoriesRequest extends ApiRequest<FeaturedPlaylistCategoriesRequest.CategoriesPage> {
  /**
   * Result returned to callers; paging is stored, but only the category list has a getter.
   */
  public static final class CategoriesPage {
    private final List<CategoryInfo> categories;
    private final Paging paging;

    public final List<CategoryInfo> getCategories() {
      return this.categories;
    }

    public CategoriesPage(List<CategoryInfo> categoryList, Paging paging) {
      this.categories = categoryList;
      this.paging = paging;
    }
  }

  /**
   * Gson shape of the reply: the categories under data, plus the paging and summary blocks.
   */
  private static final class CategoriesResponse {
    @SerializedName("data")
    private List<CategoryEntity> data;
    @SerializedName("paging")
    private PagingEntity paging;
    @SerializedName("summary")
    private SummaryEntity summary;

    public final List<CategoryEntity> getData() {
      return this.data;
    }

    public final PagingEntity getPaging() {
      return this.paging;
    }

    public final SummaryEntity getSummary() {
      return this.summary;
    }

    @Override
    public String toString() {
      return "RootEntity(data=" + this.data + ", paging=" + this.paging + ", summary=" + this.summary + ")";
    }

      @Override
      public boolean equals(Object other) {
          if(this == other) {
              return true;
          } else {
              if(other instanceof CategoriesResponse) {
                  CategoriesResponse response = (CategoriesResponse) other;
                  if(Intrinsics.areEqual(this.data, response.data) && Intrinsics.areEqual(this.paging, response.paging) && Intrinsics.areEqual(this.summary, response.summary)) {
                      return true;
                  }
              }

              return false;
          }
      }

      @Override
      public int hashCode() {
          int result = this.data != null ? this.data.hashCode() : 0;
          result = result * 31 + (this.paging != null ? this.paging.hashCode() : 0);
          return result * 31 + (this.summary != null ? this.summary.hashCode() : 0);
      }
  }


    /**
     * Holds the URL factory until buildUrl first reads it; after that the cached string is
     * returned.
     */
    private final Lazy lazyUrl;
    /**
     * Set to GET once, in the constructor.
     */
    private final HttpMethod method;
    /**
     * Fails with an exception if data is missing or any category lacks an images array, because
     * both lists are iterated directly.
     */
    protected CategoriesPage parseResponse(byte[] bytes) {
        Gson gson = new Gson();
        String string = new String(bytes, Charsets.UTF_8);
        Object root = gson.fromJson(string, CategoriesResponse.class);
        List<CategoryEntity> categoryEntities = ((CategoriesResponse)root).getData();
        Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(categoryEntities, 10));

        for (CategoryEntity entity : categoryEntities) {
            String id = entity.getId();
            String title = entity.getTitle();
            List<ImageEntity> images = entity.getImages();
            // Sized to this category's image count so the list does not grow while it is filled.
            Collection imageInfos = new ArrayList(CollectionsKt.collectionSizeOrDefault(images, 10));
            // Only whether i is zero matters; a category with a single image gets one SMALL entry
            // and no MEDIUM one.
            int i = 0;
            for (ImageEntity image : images) {
                // The first image is the small variant, the others are medium.
                imageInfos.add(i != 0 ? new ImageInfo(ImageInfo.Size.MEDIUM, image.getUrl())
                        : new ImageInfo(ImageInfo.Size.SMALL, image.getUrl()));
                i++;
            }
            // Images keep their reply order, so each entry's position matches the size chosen for
            // it above.
            CategoryInfo category = new CategoryInfo(id, title, (List) imageInfos);
            arrayList.add(category);
        }

        List categories = (List)arrayList;
        // Number of categories on this page, passed to toPaging with the raw paging and summary
        // blocks.
        int count = ((CategoriesResponse)root).getData().size();
        PagingEntity pagingEntity = ((CategoriesResponse)root).getPaging();
        SummaryEntity summaryEntity = ((CategoriesResponse)root).getSummary();
        Paging paging = PagingEntity.Companion.toPaging(count, pagingEntity, summaryEntity);
        return new FeaturedPlaylistCategoriesRequest.CategoriesPage(categories, paging);
    }

    @Override
    public String buildUrl() {
        // The first call runs UrlFactory and caches its string; later calls return that same value
        // even if getBaseUrl would now give something else.
        return (String) this.lazyUrl.getValue();
    }

    @Override
    public Object parse(byte[] bytes) {
        return this.parseResponse(bytes);
    }

    @Override
    public HttpMethod getMethod() {
        return this.method;
    }



    /**
     * Gson shape of one category: its id, title and image list.
     */
    private static final class CategoryEntity {
        @SerializedName("id")
        private String id;
        @SerializedName("title")
        private String title;
        @SerializedName("images")
        private List<ImageEntity> images;

        public final String getId() {
            return id;
        }

        public final String getTitle() {
            return title;
        }

        public final List<ImageEntity> getImages() {
            return images;
        }


        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else {
                if (other instanceof CategoryEntity) {
                    CategoryEntity entity = (CategoryEntity) other;
                    if (Intrinsics.areEqual(id, entity.id) && Intrinsics.areEqual(title, entity.title) && Intrinsics.areEqual(images, entity.images)) {
                        return true;
                    }
                }

                return false;
            }
        }



        @Override
        public int hashCode() {
            int result = this.id != null ? this.id.hashCode() : 0;
            result = result * 31 + (this.title != null ? this.title.hashCode() : 0);
            return result * 31 + (this.images != null ? this.images.hashCode() : 0);
        }

        @Override
        public String toString(){

            return "CategoryEntity(id=" + this.id + ", title=" + this.title + ", images=" + this.images + ")";

        }
    }
    /**
     * Kotlin reflection metadata describing a String property named url on this class.
     */
    static final KProperty[] $$delegatedProperties = new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FeaturedPlaylistCategoriesRequest.class), "url", "getUrl()Ljava/lang/String;"))};


    public FeaturedPlaylistCategoriesRequest() {
        // The URL is built once, on first use.
        final class UrlFactory extends Lambda implements Function0 {
            UrlFactory() {
                super(0);
            }

            public final String buildUrl() {
                // Reaches the enclosing request's getBaseUrl through the static baseUrlOf helper.
                return FeaturedPlaylistCategoriesRequest.baseUrlOf(FeaturedPlaylistCategoriesRequest.this) + "/featured-playlist-categories";
            }

            @Override
            public Object invoke() {
                return this.buildUrl();
            }
        }
       // LazyKt.lazy without a mode is synchronized, so concurrent first calls still run the
       // factory only once.
       lazyUrl = LazyKt.lazy((Function0) new UrlFactory());
       method = HttpMethod.GET;


    }

    /**
     * Static bridge to a request's getBaseUrl, used by UrlFactory.
     */
    public static final String baseUrlOf(FeaturedPlaylistCategoriesRequest request) {
        return request.getBaseUrl();
    }
}
