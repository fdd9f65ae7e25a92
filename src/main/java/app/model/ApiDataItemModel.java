package app.model;

/**
 * One item of a list that an API returned, as the image list binds it. from() takes an item that
 * is already this model as it is and wraps any other item.
 */
public class ApiDataItemModel {

    private final Object source;

    public ApiDataItemModel(Object source) {
        this.source = source;
    }

    public static ApiDataItemModel from(Object item) {
        return item instanceof ApiDataItemModel ? (ApiDataItemModel) item : new ApiDataItemModel(item);
    }
}
