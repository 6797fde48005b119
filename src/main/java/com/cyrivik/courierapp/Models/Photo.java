package com.cyrivik.courierapp.Models;

/**
 * An image ready for upload: its file name and its bytes in base64.
 */
public class Photo {
    public String photoName;
    public String photoasBase64;
}
