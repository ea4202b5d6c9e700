// Stands for the app-level mapper the data-binding compiler generates; DataBindingUtil creates it and asks it for every layout.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // The module mapper, which chains the ebt framework's.
    addMapper(new com.dalrotia.mdp.androidLibs.DataBinderMapperImpl());
  }
}
