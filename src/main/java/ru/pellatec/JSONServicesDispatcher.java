/*
 * Routes HTTP requests whose path matches a configured prefix to registered service objects, calls
 * a public method chosen by the path's last two segments, and writes the Gson-serialized return
 * value as the response body. dispatch matches the path, splits it into service and method names,
 * and checks the HTTP verb. It then passes the request's "json" parameter to invokeServiceMethod,
 * which builds an argument list through getParamsFromJson and jsonParseArray and invokes the
 * method reflectively. The service map is filled once in the constructor and only read afterwards,
 * and request-level failures are logged rather than reported to the client.
 */
package ru.pellatec;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.pellatec.json.JSONArray;
import ru.pellatec.json.JSONEntry;
import ru.pellatec.json.JSONObject;
import ru.pellatec.webservice.GetMethodService;
import ru.pellatec.webservice.exceptions.InvalidServiceNameException;
import ru.pellatec.webservice.exceptions.UnexpectedMethodException;

public class JSONServicesDispatcher {
    private static final Logger logger = LoggerFactory.getLogger(JSONServicesDispatcher.class);
    private static final Gson gson = new Gson();

    /**
     * Keyed by configured service name; a later configuration with the same name replaces the
     * earlier one, as HashMap.put does.
     */
    private final Map<String, Object> services = new HashMap<String, Object>();
    private final Pattern pattern;

    public JSONServicesDispatcher(String servicesPath, Collection<? extends JSONServicesDispatcherConfiguration> configuration) {
        // servicesPath is spliced into the regex unquoted, so any regex metacharacters in it act
        // as pattern syntax. With "/api", the path "/api/users/list" yields group 1 "users/list".
        this.pattern = Pattern.compile("^" + servicesPath + "/(.*)$");
        for (JSONServicesDispatcherConfiguration config: configuration) {
            services.put(config.getName(), config.getImpl());
        }
    }

    /**
     * Returns false only when the path is outside the services prefix, so the caller can handle it
     * elsewhere; once matched it returns true even when the request failed and was only logged.
     */
    public boolean dispatch(HttpServletRequest request, HttpServletResponse response) {
        String path = getPath(request);
        Matcher matcher = pattern.matcher(path);
        if (!matcher.find()) {
            return false;
        }

        try {
            String[] context = getContextFromRequest(request, matcher.group(1));
            String serviceName = context[0];
            String methodName = context[1];
            Object service = services.get(serviceName);

            // POST reaches any service, but GET reaches only services implementing
            // GetMethodService. An unknown service name under GET fails the instanceof test, so it
            // is logged as a non-POST request, not as a missing service.
            if ("POST".equals(request.getMethod()) || (service instanceof GetMethodService && "GET".equals(request.getMethod()))) {
                if (service != null) {
                    String result = invokeServiceMethod(service, methodName, request.getParameter("json"));
                    // null means a matching method existed but every attempt to call it threw;
                    // that becomes a 500 with an empty body, whereas an unknown method name yields
                    // an empty 200 body.
                    if (result == null) {
                        response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                        result = "";
                    }
                    response.setContentType("text/html");
                    response.setCharacterEncoding("UTF-8");
                    // Lets a page from any origin read the response.
                    response.setHeader("Access-Control-Allow-Origin", "*");
                    response.getWriter().write(result);
                } else {
                    throw new UnexpectedMethodException(serviceName);
                }
            } else {
                // Thrown only to reach the shared "Only POST" log message below.
                throw new IOException();
            }

        } catch (IOException e) {
            logger.error("Only POST requests supported.", e);
        } catch (InvalidServiceNameException e) {
            logger.error("Get method error (must be serviceName/methodName)", e);
        } catch (UnexpectedMethodException e) {
            logger.error(String.format("Sorry, service \"%s\" doesn`t exsists.", e.getServiceName()), e);
        }

        return true;
    }

    /**
     * Tries each public, non-synthetic method with the requested name declared directly on the
     * service's class, so inherited methods are not considered. Overloads are tried in
     * getDeclaredMethods order, which Java does not specify, and the first call that succeeds
     * wins. A null return value or a void method gives an empty string; any other value is
     * serialized with Gson.
     */
    @SuppressWarnings("unchecked")
    private String invokeServiceMethod(Object service, String methodName, String paramsJson) {
        boolean failed = false;
        for (Method method : service.getClass().getDeclaredMethods()) {
            if (method.getName().equals(methodName) && Modifier.isPublic(method.getModifiers())
                    && !method.isSynthetic()) {
                try {
                    Type[] genericTypes = method.getGenericParameterTypes();
                    List<Object> paramsList = getParamsFromJson(paramsJson, genericTypes);
                    Object[] params = null;
                    if (paramsList != null) {
                        params = paramsList.toArray();
                    }

                    // params is always an array here because getParamsFromJson never returns null.
                    // An argument list of the wrong length or type makes invoke throw
                    // IllegalArgumentException, and the loop moves on to the next overload.
                    Object methodResult = method.invoke(service,params);
                    if (methodResult != null) {
                        return gson.toJson(methodResult);
                    }
                    return "";

                } catch (IllegalArgumentException e) {
                    logger.error("Can't invoke method with wrong parameters.", e);
                    failed = true;
                } catch (IllegalAccessException e) {
                    logger.error("Can't get access for method.",e);
                    failed = true;
                } catch (InvocationTargetException e) {
                    logger.error("Can't invoke service method: " + methodName, e);
                    failed = true;
                }
            }
        }

        // null: the method was found, but every call of it failed
        return failed ? null : "";
    }

    /**
     * Returns an empty list for a parameterless method or a missing json parameter, so
     * zero-argument methods are invoked without input. Two shapes are accepted:
     * {"jsonParams":[...]} with positional values, or an object whose keys are matched to
     * parameters by position in the order keys() yields them, with the key names ignored.
     */
    private List<Object> getParamsFromJson(String json, Type[] genericTypes) {
        List<Object> result = new ArrayList<Object>();

        if (genericTypes == null || genericTypes.length <= 0 || json == null) return result;

        JSONObject jsonObject = new JSONObject(json);
        try {
            // Any RuntimeException while reading "jsonParams" switches to the key-based reading
            // below.
            return readJsonParamsFromArray(jsonObject.getJSONArray("jsonParams"));
        } catch (RuntimeException exc) {
            // no "jsonParams" array: read the parameters from the object's keys instead
        }
        int nParam = 0;
        for (JSONEntry entry: jsonObject.keys()) {
            String key = entry.getKey();
            // Keys beyond the parameter count are ignored. Too few keys leave the list short, and
            // the later invoke fails.
            if (nParam >= genericTypes.length) {
                break;
            }
            //получаем класс параметра
            Class<?> parametrClass;
            try {
                // A parameterized type such as List<String> is not a Class, so it falls back to
                // Object.class. That matches none of the branches below and reaches Gson with the
                // full generic type, which keeps the element type.
                parametrClass = (Class)genericTypes[nParam];
            }
            catch(ClassCastException e) {
                parametrClass = Object.class;
            }
            // A JSON null becomes a null argument; for a primitive parameter this makes invoke
            // throw IllegalArgumentException.
            if(jsonObject.isNull(key)) {
                result.add(null);
                nParam++;
                continue;
            }
            // For an int[] parameter with [1,2], the component type is int, so jsonParseArray
            // builds an int[] of length 2.
            if(parametrClass.isArray()) {
                JSONArray jsonArray = jsonObject.getJSONArray(key);
                @SuppressWarnings("rawtypes")
                Object jsonParseArray = jsonParseArray(jsonArray, (Class)parametrClass.getComponentType());
                @SuppressWarnings("unchecked")
                Object castedJsonParseArray = parametrClass.cast(jsonParseArray);
                result.add(castedJsonParseArray);
                nParam++;
            }
            else if(Integer.class.isAssignableFrom(parametrClass) || int.class.equals(parametrClass)) {
                result.add(jsonObject.getInt(key));
                nParam++;
            }
            else if(Boolean.class.isAssignableFrom(parametrClass) || boolean.class.equals(genericTypes[nParam])) {
                result.add(jsonObject.getBoolean(key));
                nParam++;
            }
            else if(Double.class.isAssignableFrom(parametrClass) || double.class.equals(genericTypes[nParam])) {
                result.add(jsonObject.getDouble(key));
                nParam++;
            }
            else if(Long.class.isAssignableFrom(parametrClass) || long.class.equals(genericTypes[nParam])) {
                result.add(jsonObject.getLong(key));
                nParam++;
            }
            else if(String.class.isAssignableFrom(parametrClass)) {
                result.add(jsonObject.getString(key));
                nParam++;
            }
            else {
                // Any other type is rebuilt by Gson from the value's string form, for example a
                // POJO parameter from a nested object.
                String jsonString = jsonObject.get(key).toString();
                Gson gson = new Gson();
                result.add(gson.fromJson(jsonString, genericTypes[nParam]));
                nParam++;
            }
        }
        return result;
    }

    /**
     * Copies elements as the JSON array returns them, without the per-type conversion of the
     * key-based path. Each element must already fit its parameter type, or invoke rejects it.
     */
    private List<Object> readJsonParamsFromArray(JSONArray jsonArray) {
        List<Object> result = new ArrayList<Object>();
        for (int i = 0; i < jsonArray.length(); i++) {
            result.add(jsonArray.get(i));
        }
        return result;
    }

    /**
     * Accepts exactly service/method: "users/list" gives {"users","list"}, while "users" or
     * "a/b/c" is rejected. String.split drops trailing empty strings, so "users/list/" is accepted
     * too.
     */
    private String[] getContextFromRequest(HttpServletRequest request, String matchedGroup) throws InvalidServiceNameException, IOException {
        String[] context = matchedGroup.split("/");
        if (context.length != 2) {
            throw new InvalidServiceNameException();
        }
        return context;
    }

    /**
     * Uses the servlet path when there is no extra path info, as with extension or exact-match
     * mappings, and maps an empty path info to "/".
     */
    private String getPath(HttpServletRequest request) {
        String pathInfo = request.getPathInfo();
        if (pathInfo == null) return request.getServletPath();
        return pathInfo.length() == 0 ? "/" : pathInfo;
    }

    /**
     * Builds an array whose runtime component type is genericTypes, so a primitive component type
     * gives a primitive array and Array.set unboxes each value into it. Nested arrays recurse once
     * per dimension: for int[][], each element is parsed as an int[] row. Null elements are stored
     * as null, and element types that are neither primitive wrappers nor String go through Gson.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private Object jsonParseArray(JSONArray jsonArray, Class<?> genericTypes) {
        // A null input array yields a null parameter, which the caller's cast passes through
        // unchanged.
        if(jsonArray == null) return null;
        Object result = Array.newInstance(genericTypes, jsonArray.length());
        for(int i=0; i<jsonArray.length(); i++) {
            if(jsonArray.isNull(i)) {
                Array.set(result, i, null);
                continue;
            }
            if(genericTypes.isArray()) {
                Array.set(result, i
                        ,jsonParseArray(jsonArray.getJSONArray(i), genericTypes.getComponentType()));
                continue;
            }
            if(Integer.class.isAssignableFrom(genericTypes) || int.class.equals(genericTypes)) {
                Array.set(result, i, jsonArray.getInt(i));
                continue;
            }
            if(Boolean.class.isAssignableFrom(genericTypes) || boolean.class.equals(genericTypes)) {
                Array.set(result, i, jsonArray.getBoolean(i));
                continue;
            }
            if(Double.class.isAssignableFrom(genericTypes) || double.class.equals(genericTypes)) {
                Array.set(result, i, jsonArray.getDouble(i));
                continue;
            }
            if(Long.class.isAssignableFrom(genericTypes) || long.class.equals(genericTypes)) {
                Array.set(result, i, jsonArray.getLong(i));
                continue;
            }
            if(String.class.isAssignableFrom(genericTypes)) {
                Array.set(result, i,  jsonArray.getString(i));
                continue;
            }
            Gson gson = new Gson();
            String json = jsonArray.get(i).toString();
            Array.set(result, i, gson.fromJson(json, (Type)genericTypes));
        }
        return result;
    }
}
