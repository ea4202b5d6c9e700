/*
 * Binding mapper for a module whose layouts use no data binding: it names two other mappers as
 * dependencies and answers every layout, BR id and tag lookup with null or 0. The two
 * getDataBinder overloads only check that a tagged layout's view carries a tag before returning
 * null.
 */
package com.dalrotia.mdp.androidLibs;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Has no entries, and SparseIntArray.get returns 0 for a missing key, so every layoutId reads as
   * needing no tag.
   */
  private static final SparseIntArray viewTagCounts = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> mappers = new ArrayList(2);
    mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    mappers.add(new com.bridavia.ebtframework.DataBinderMapperImpl());
    return mappers;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int tagCount = viewTagCounts.get(layoutId);
    if (tagCount > 0 && view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty views array skips the tag check and returns null.
    if (views != null && views.length != 0) {
      int tagCount = viewTagCounts.get(layoutId);
      if (tagCount > 0 && views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /** No BR ids: the module has no data-binding variables. */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  /** No layout tags: the module has no data-binding layouts. */
  @Override
  public int getLayoutId(String tag) {
    return 0;
  }
}
