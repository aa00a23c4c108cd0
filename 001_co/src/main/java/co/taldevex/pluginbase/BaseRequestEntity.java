/*
 * Request-parameter helpers for entities and positional arguments. A static table maps a request
 * path to its ordered parameter names, and the positional builders pair each argument with the
 * name at the same index. The entity forms delegate to BeanUtils, passing the path's name list
 * when a path is given.
 */
package co.taldevex.pluginbase;

import co.taldevex.client.utils.BeanUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class BaseRequestEntity extends BaseEntity{
    /**
     * 文件上传
     */
    public static String FILE_UPLOAD = "/ilearningmobile/servlet/mobileupload?ulType=mobileUploadMobileCourseFile&imageType=imageFace&attType=AttachmentDemo&batchId=10&uploadCourseType=jpg";
    public static final String[] FILE_UPLOAD_PARAMS_KEY = {
            "file"
    };

    /**
     * The table copies FILE_UPLOAD's value when the class initializes. Reassigning that non-final
     * field later leaves the old path as the key, so getKeys with the new value returns null.
     */
    public static final HashMap<String,String[]> REQUEST_PARAMS_KEY = new HashMap<String,String[]>(){
        private static final long serialVersionUID = -9133330151267024927L;

        {
            put(FILE_UPLOAD, FILE_UPLOAD_PARAMS_KEY);
        }
    };

    /**
     * Returns null for a path with no entry. The positional builders treat that as a parameter
     * error, while the entity overload passes it on to BeanUtils.
     */
    public static String[] getKeys(String path) {
        return REQUEST_PARAMS_KEY.get(path);
    }

    public static Map getParams(Object entity) throws Exception {
        return BeanUtils.beanToMap(entity);
    }

    public static Map getParams(Object entity, String path) throws Exception {
        return BeanUtils.beanToMap(entity, getKeys(path));
    }

    public static Map<String, Object> getParams(String path, Object... objects) throws Exception {
        String[] keys = getKeys(path);
        // Arguments are positional and their count must equal the key count:
        // getParams(FILE_UPLOAD, 5) gives {file="5"}, while two arguments throw. Null arguments
        // are left out rather than mapped.
        if (keys == null || keys.length != objects.length) {
            throw new Exception("param error,request " + Arrays.toString(keys) + ",but you are:" + Arrays.toString(objects));
        }
        Map<String, Object> map = new HashMap<>();

        for (int i = 0; i < objects.length; i++) {
            if (objects[i] != null) {
                // Concatenation with an empty string stores each value's toString text.
                map.put(keys[i], objects[i] + "");
            }
        }
        return map;
    }

    /**
     * 组装字符串参数和文件参数
     */
    public static Map<String, Object> getParamsWithFile(String path, Object... objects) throws Exception {
        String[] keys = getKeys(path);
        if (keys == null || keys.length != objects.length) {
            throw new Exception("param error,request " + Arrays.toString(keys) + ",but you are:" + Arrays.toString(objects));
        }
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < objects.length; i++) {
            if (objects[i] != null) {
                // Unlike getParams, values are stored as given, so a File stays a File object.
                map.put(keys[i], objects[i]);
            }
        }

        return map;
    }

    public static Map<String, Object> getParamsWithFiles(File[] files, String path, Object... objects) throws Exception {
        String[] keys = getKeys(path);
        if(keys==null||(keys.length!=objects.length)){
            throw new Exception("param error,request "+Arrays.toString(keys)+",but you are:"+ Arrays.toString(objects));
        }
        Map<String,Object> map = new HashMap<>();
        for(int i=0;i<objects.length;i++){
            if(objects[i]!=null){
                map.put(keys[i],objects[i]);
            }
        }

        // Files are keyed fileData0, fileData1 and so on by array index and are added after the
        // positional values; files must not be null.
        for(int i=0;i<files.length;i++){
            map.put("fileData"+i, files[i]);
        }

        return map;
    }

    /**
     * 请求参数的map
     */
    public Map getParams() throws Exception {
        // The instance forms pass this entity to the static BeanUtils-based overloads.
        return getParams(this);
    }

    /**
     * 请求参数的map
     */
    public Map getParams(String path) throws Exception {
        return getParams(this, path);
    }
}
