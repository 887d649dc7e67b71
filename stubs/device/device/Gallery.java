package device;

import android.content.ContentResolver;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The phone's gallery: MediaStore's insertImage of a picture file adds it to the gallery (the
 * platform's own code decodes the file with ImageDecoder, which the device's graphics cannot).
 * Active with @Config(shadows = Gallery.class).
 */
@Implements(MediaStore.Images.Media.class)
public class Gallery {

    private static int pictures = 0;

    @Implementation
    protected static String insertImage(ContentResolver resolver, String imagePath, String name, String description)
            throws FileNotFoundException {
        if (!new File(imagePath).isFile()) {
            throw new FileNotFoundException(imagePath);
        }
        return "content://media/external/images/media/" + (++pictures);
    }
}
