// Stands in for the app-generated DataBinderMapperImpl: merges the project's binding mappers.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.synenix.xy.DataBinderMapperImpl());
        addMapper(new com.weltatix.game.DataBinderMapperImpl());
        addMapper(new com.weltatix.libbase.DataBinderMapperImpl());
        addMapper(new com.weltatix.libfunction.DataBinderMapperImpl());
        addMapper(new com.cj.lib.app.DataBinderMapperImpl());
    }
}
