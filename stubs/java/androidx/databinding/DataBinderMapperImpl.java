// Stands for the app-level mapper the data-binding compiler generates; DataBindingUtil creates it and asks it for every layout.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // Named, not referenced: the module mapper (which chains the ebt framework's) joins the build later.
    addMapper("com.dalrotia.mdp.androidLibs.DataBinderMapperImpl");
  }
}
