/*
 * Contract for handlers that report whether they can handle or retry a page type and create an
 * ImageSizeType from a FetchRequest.
 */
package fetch;

import image.ImageSizeType;
import model.PageTypeModel;
import request.FetchRequest;

public interface FetchResultHandler {
    boolean canHandle(PageTypeModel pageTypeModel);

    boolean canRetry(PageTypeModel pageTypeModel);

    ImageSizeType createFetcher(FetchRequest fetchRequest);
}
