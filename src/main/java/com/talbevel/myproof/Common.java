package com.talbevel.myproof;

public class Common {
    public static final String Url = "https://api.backend.example/public/jsonrpc2.php";
    public static final String OnlineUrl = "https://api.backend.example/public/jsonrpc2.php";
    public static final String OfflineUrl = "https://api.backend.example/public/php_api/video.php";
    public static final String UPLOAD_URL = "https://api.backend.example/public/php_api/video_upload.php";
}
