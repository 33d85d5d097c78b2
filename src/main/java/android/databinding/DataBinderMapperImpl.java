package android.databinding;

/** The app-level mapper that DataBindingUtil creates: it reaches the app's own mapper. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.torvanix.DataBinderMapperImpl());
    }
}
