package com.zennerix.adsprod.third.config;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

/**
 * Stores the uploaded images of a multipart request in the folder third.upload.dir, each under a new
 * name, and answers a JSON array of {"url": third.upload.url + name}, one element per image (empty when
 * the request carries none). The folder is served under that URL by the static-resource settings.
 */
@Component
public class UploadHelper {

    @Value("${third.upload.dir}")
    private String dir;

    @Value("${third.upload.url}")
    private String url;

    public Object uploadImg(HttpServletRequest request, String token) throws IOException {
        JSONArray urls = new JSONArray();
        if (!(request instanceof MultipartHttpServletRequest)) {
            return urls;
        }
        File folder = new File(dir).getAbsoluteFile();
        folder.mkdirs();
        for (List<MultipartFile> files : ((MultipartHttpServletRequest) request).getMultiFileMap().values()) {
            for (MultipartFile file : files) {
                String extension = StringUtils.getFilenameExtension(file.getOriginalFilename());
                String name = UUID.randomUUID().toString().replace("-", "") + (extension == null ? "" : "." + extension);
                file.transferTo(new File(folder, name));
                JSONObject image = new JSONObject();
                image.put("url", url + name);
                urls.add(image);
            }
        }
        return urls;
    }
}
