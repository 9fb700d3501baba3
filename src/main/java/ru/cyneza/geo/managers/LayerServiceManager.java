/*
 * Desktop-side client for a remote layer service. Each public operation shows a loading message
 * and builds an XML request through an anonymous DefaultXMLParser that carries the authentication
 * key. It zips the request and calls one LayerService method, then unzips the reply and reads it
 * into the shared ContextFactory, whose object tags are checked for the success flag, error text
 * or payload. sendContextToServer also stores the server's local-to-remote id mappings inside a
 * DAO transaction. The layer service comes from the HessianServiceManager in the constructor,
 * while the context factory, connection manager and DAO factory must be set through setters before
 * the operations that use them. Failures inside the remote calls are caught, shown through
 * DesktopMessageFactory and logged, and the query methods then return null.
 */
package ru.cyneza.geo.managers;

import com.caucho.hessian.client.HessianRuntimeException;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.dom4j.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.connection.AuthenticationKey;
import ru.cyneza.geo.dao.DaoManagerDesktop;
import ru.cyneza.geo.dao.DaoManagerFactory;
import ru.cyneza.geo.dao.RemoteContextDao;
import ru.cyneza.geo.gui.carcase.messages.DesktopMessageFactory;
import ru.cyneza.geo.gui.layermanager.RemoteElement;
import ru.cyneza.geo.gui.layermanager.RemoteRight;
import ru.cyneza.geo.gui.layermanager.RemoteUserRight;
import ru.cyneza.geo.gui.layermanager.commands.LoadLayers;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.layers.Layer;
import ru.cyneza.geo.models.layers.LayerServiceTags;
import ru.cyneza.geo.models.layers.RemoteContextDesktop;
import ru.cyneza.geo.models.layers.context.LayerGroupContext;
import ru.cyneza.geo.models.layers.context.LayersContext;
import ru.cyneza.geo.services.unified.ContextFactory;
import ru.cyneza.geo.services.unified.DefaultDocumentBuilder;
import ru.cyneza.geo.services.unified.DefaultXMLParser;
import ru.cyneza.geo.services.unified.DocumentBuilder;
import ru.cyneza.geo.services.unified.ObjectTag;
import ru.cyneza.geo.services.unified.ObjectTagUtils;
import ru.cyneza.plugin.layerservice.LayerService;
import ru.cyneza.utils.ZipUtils;

public class LayerServiceManager {

    /**
     * User-facing message texts; ERROR_STRING and CONNECTION_ERROR are prefixes that the showError
     * variants join with server or exception text.
     */
    private static final String NOTHING_TO_SEND = "Среди выбранных элементов нет доступных для отправки";
    private static final String NO_DATA = "-";
    private static final String LAYER_WITHOUT_GROUP = "Без группы";
    private static final String COMMIT_SUCCESS_STRING = "Ваши данные отправленны на сервер";
    private static final String UNKNOWN_ERROR_STRING = "Произошла неизвестная ошибка";
    private static final String ERROR_STRING = "Ошибка: ";
    private static final String CONNECTION_ERROR = "Сервис не доступен: ";
    /**
     * Loading-message texts, one per remote operation, each passed to showTemporalLoadingMessage
     * together with the style.
     */
    private static String WAIT_SENDING_LAYERS = "Подождите пожалуйста, идет отправка данных о слоях";
    private static String WAIT_UPDATING = "Подождите пожалуйста, идет загрузка слоев";
    private static String WAIT_DELETING = "Подождите пожалуйста, идет удаление";
    private static String WAIT_GET_LIST = "Подождите пожалуйста, получение списка слоев";
    private static String WAIT_SETTING_RIGHT_LAYER = "Подождите пожалуйста, идет обновление прав";
    private static String WAIT_GETTING_RIGHT_LAYER = "Подождите пожалуйста, проверка прав";

    private final Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Stays null if the service URL is malformed; every remote operation checks it, and when it is
     * null the operation only shows and then hides its loading message.
     */
    private LayerService layerService;
    /**
     * Used both to write each request and to read its reply. Reading fills the object tags that
     * isSuccess, showError and the result extraction then query, so the reply must be read before
     * those calls.
     */
    private ContextFactory layersContextFactory;

    /**
     * Source of the authentication key that goes into every request; it must be set before any
     * remote call.
     */
    private ConnectionManager connectionWorker;
    /**
     * Only sendContextToServer uses it, to open the DAO manager that stores id mappings.
     */
    private DaoManagerFactory daoManagerFactory;

    /**
     * Passed to each loading message.
     */
    private Style style;

    /**Конструктор. Загружает классы отвечающие за взаимодействие с сервером */
    public LayerServiceManager(HessianServiceManager hessianServiceManager, Style style) {
        this.style = style;
        // A malformed service URL is logged and not rethrown, so construction succeeds and
        // layerService is left null.
        try {
            this.layerService = hessianServiceManager.getLayerService();
        } catch (MalformedURLException e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Sends the whole context with the authentication key through commit. Returns the reply's
     * fakeGroupsId list on success and null on any other outcome.
     */
    public List<Long> sendContextToServer(final LayersContext layersContext) {
        // Counts layers across all groups. An empty context, for example two groups with zero
        // layers each, is rejected before the loading message is shown or the server is contacted.
        int countLayers = 0;
        for (LayerGroupContext lgContext : layersContext.getListGroupContext())
            countLayers += lgContext.getLayersContext().size();

        if (countLayers == 0) {
            DesktopMessageFactory.getInstance().showInfoMessage(ERROR_STRING + NOTHING_TO_SEND);
            return null;
        }

        // uid identifies the loading message so that it can be hidden on every exit path below.
        long uid = DesktopMessageFactory.getInstance().showTemporalLoadingMessage(WAIT_SENDING_LAYERS, style);
        if (layerService != null)
            try {
                final ContextFactory contextFactory = getLayersContextFactory();
                // The request document holds exactly two tags, the authentication key and the
                // context itself; the anonymous parser's buildDocument runs during write.
                byte[] context = contextFactory.write(new DefaultXMLParser(new DefaultDocumentBuilder()) {
                    @Override
                    public Document buildDocument() {
                        DocumentBuilder builder = getBuilder();
                        builder.write(new ObjectTag("authentificationKey", getAuthKey()));
                        builder.write(new ObjectTag("layersContext", layersContext));
                        return builder.getDocument();
                    }
                });

                // The reply is zipped like the request, so it is unzipped and read into the same
                // factory. When read returns false, the generic unknown-error message is shown.
                if (!contextFactory.read(ZipUtils.unZip(layerService.commit(ZipUtils.zip(context))),
                        new DefaultXMLParser(new DefaultDocumentBuilder())))
                    showUnknowError();
                else if (isSuccess(contextFactory)) {
                    // The success message appears before the id mappings are stored, so a DAO
                    // failure below is reported after it.
                    DesktopMessageFactory.getInstance().showInfoMessage(COMMIT_SUCCESS_STRING);

                    // The reply's maps translate local ids to server ids, and each pair is
                    // upserted into the local store.
                    DaoManagerDesktop daoManagerDesktop = getDaoManagerFactory().createDaoManager();
                    RemoteContextDao remoteContextDao = daoManagerDesktop.getRemoteContextDao();
                    // All id-mapping writes run in one DAO transaction that is committed only
                    // after both maps are stored. An exception before commit rolls it back, and the
                    // manager is still closed.
                    try {
                    daoManagerDesktop.begin();

                    // groupsIdHashMap maps local group ids to remote ids. For each key, a missing
                    // record is created: {10=501} with nothing stored for 10 saves localId 10,
                    // remoteId 501, isGroup true. An existing record instead gets its remote id
                    // and group flag overwritten and is merged.
                    HashMap<Long, Long> groupId = ObjectTagUtils.findFirstObject("groupsIdHashMap",
                            HashMap.class, contextFactory.getObjectTags());
                    for (Long key : groupId.keySet()) {
                        RemoteContextDesktop remoteContextDesktop = remoteContextDao.findRemoteContexByLocalId(key);
                        if (remoteContextDesktop == null) {
                            remoteContextDesktop = new RemoteContextDesktop();
                            remoteContextDesktop.setLocalId(key);
                            remoteContextDesktop.setRemoteId(groupId.get(key));
                            remoteContextDesktop.setIsGroup(Boolean.TRUE);
                            remoteContextDao.save(remoteContextDesktop);
                        } else {
                            remoteContextDesktop.setIsGroup(Boolean.TRUE);
                            remoteContextDesktop.setRemoteId(groupId.get(key));
                            remoteContextDao.merge(remoteContextDesktop);
                        }
                    }

                    // Same upsert for layers, with isGroup false; both loops look records up by
                    // local id alone, without the group flag.
                    HashMap<Long, Long> layerId = ObjectTagUtils.findFirstObject("layerIdHashMap",
                            HashMap.class, contextFactory.getObjectTags());
                    for (Long key : layerId.keySet()) {
                        RemoteContextDesktop remoteContextDesktop = remoteContextDao.findRemoteContexByLocalId(key);
                        if (remoteContextDesktop == null) {
                            remoteContextDesktop = new RemoteContextDesktop();
                            remoteContextDesktop.setLocalId(key);
                            remoteContextDesktop.setRemoteId(layerId.get(key));
                            remoteContextDesktop.setIsGroup(Boolean.FALSE);
                            remoteContextDao.save(remoteContextDesktop);
                        } else {
                            remoteContextDesktop.setIsGroup(Boolean.FALSE);
                            remoteContextDesktop.setRemoteId(layerId.get(key));
                            remoteContextDao.merge(remoteContextDesktop);
                        }
                    }

                    daoManagerDesktop.commit();
                    } finally {
                        daoManagerDesktop.rollback();
                        daoManagerDesktop.close();
                    }
                    // The return below skips the final hideMessage, so the loading message is
                    // hidden here first.
                    DesktopMessageFactory.getInstance().hideMessage(uid);
                    return ObjectTagUtils.findFirstObject("fakeGroupsId", ArrayList.class, contextFactory.getObjectTags());
                } else {
                    // The reply was read but did not report success, so the server's information
                    // text is shown.
                    showError(contextFactory);
                }

            } catch (Exception e) {
                // Any exception ends here, including a failing DAO write after the success
                // message, and the method then returns null.
                logger.error(e.getMessage(), e);
                showError(e);
            }

        // Reached on every path except success, including when layerService is null.
        DesktopMessageFactory.getInstance().hideMessage(uid);
        return null;
    }

    /**
     * Shows the information tag of the last reply read into contextFactory, prefixed with the
     * generic error text, and logs it.
     */
    private void showError(ContextFactory contextFactory) {
        String info = ObjectTagUtils.findFirstObject("information", LayerServiceTags.INFORMATION_TAG_CLASS,
                contextFactory.getObjectTags()).toString();
        DesktopMessageFactory.getInstance().showErrorMessage(ERROR_STRING + info);
        logger.error(info);
    }

    /**
     * Hessian runtime exceptions are shown as the service being unavailable and all other
     * exceptions as a generic error, both followed by the exception message.
     */
    private void showError(Exception e) {
        if (e instanceof HessianRuntimeException)
            DesktopMessageFactory.getInstance().showErrorMessage(CONNECTION_ERROR + e.getMessage());
        else
            DesktopMessageFactory.getInstance().showErrorMessage(ERROR_STRING + e.getMessage());
        logger.error(e.getMessage(), e);
    }

    /**
     * Used when reading the reply returns false, so no server text is available.
     */
    private void showUnknowError() {
        DesktopMessageFactory.getInstance().showErrorMessage(ERROR_STRING + UNKNOWN_ERROR_STRING);
        logger.error(UNKNOWN_ERROR_STRING);
    }

    /**
     * Reads the successful flag from the tags of the last reply read into contextFactory; callers
     * use the boxed value directly in conditions.
     */
    private Boolean isSuccess(ContextFactory contextFactory) {
        return (Boolean) ObjectTagUtils.findFirstObject("successful", LayerServiceTags.SUCCESSFUL_TAG_CLASS,
                contextFactory.getObjectTags());
    }

    /**
     * Requests the given remote elements in getLayers mode. The raw reply bytes, not read through
     * the context factory, go to the LoadLayers command together with the target layer list.
     * Nothing is returned, and only exceptions are reported.
     */
    public void updateLayers(final List<Layer> layers, final List<RemoteElement> remoteElements) {
        long uid = DesktopMessageFactory.getInstance().showTemporalLoadingMessage(WAIT_UPDATING, style);
        if (layerService != null) {
            ContextFactory layersContext = getLayersContextFactory();
            try {
                byte[] result = layerService.update(
                        ZipUtils.zip(layersContext.write(new DefaultXMLParser(new DefaultDocumentBuilder()) {
                            @Override
                            public Document buildDocument() {
                                DocumentBuilder builder = getBuilder();
                                builder.write(new ObjectTag("authentificationKey", getAuthKey()));
                                builder.write(new ObjectTag("mode", "getLayers"));
                                // One remoteId tag per element in list order; an empty list sends
                                // a request with no ids.
                                for (RemoteElement re : remoteElements)
                                    builder.write(new ObjectTag("remoteId", re.getRemoteId()));
                                return builder.getDocument();
                            }
                        })));
                new LoadLayers().execute(new LoadLayers.LoadLayersFromArray(layers, result));
            } catch (Exception e) {
                showError(e);
            }
        }
        DesktopMessageFactory.getInstance().hideMessage(uid);
    }


    /**
     * Sends the same request shape as updateLayers, one remoteId tag per element, through the
     * delete call. The reply is ignored, so only exceptions reach the user.
     */
    public void delete(final List<RemoteElement> remoteElements) {
        long uid = DesktopMessageFactory.getInstance().showTemporalLoadingMessage(WAIT_DELETING, style);
        if (layerService != null) {
            ContextFactory layersContext = getLayersContextFactory();
            try {
                layerService.delete(
                        ZipUtils.zip(layersContext.write(new DefaultXMLParser(new DefaultDocumentBuilder()) {
                            @Override
                            public Document buildDocument() {
                                DocumentBuilder builder = getBuilder();
                                builder.write(new ObjectTag("authentificationKey", getAuthKey()));
                                builder.write(new ObjectTag("mode", "getLayers"));
                                for (RemoteElement re : remoteElements)
                                    builder.write(new ObjectTag("remoteId", re.getRemoteId()));
                                return builder.getDocument();
                            }
                        })));
            } catch (Exception e) {
                showError(e);
            }
        }
        DesktopMessageFactory.getInstance().hideMessage(uid);
    }

    /**
     * Fetches the server's list in getList mode and returns it grouped by getLayers. Returns null
     * when layerService is null, on an exception, on a failure reply or when the reply cannot be
     * read; the first and last of these show no error message.
     */
    public List<RemoteElement> getAvailableLayers() {
        long uid = DesktopMessageFactory.getInstance().showTemporalLoadingMessage(WAIT_GET_LIST, style);
        if (layerService != null) {
            ContextFactory layersContext = getLayersContextFactory();
            try {
                byte[] listLayers = layerService.update(ZipUtils.zip(layersContext.write(
                        new DefaultXMLParser(new DefaultDocumentBuilder()) {
                            @Override
                            public Document buildDocument() {
                                DocumentBuilder builder = getBuilder();
                                builder.write(new ObjectTag("authentificationKey", getAuthKey()));
                                builder.write(new ObjectTag("mode", "getList"));
                                return builder.getDocument();
                            }
                        })));

                if (layersContext.read(ZipUtils.unZip(listLayers),
                        new DefaultXMLParser(new DefaultDocumentBuilder()))) {
                    if (isSuccess(layersContext)) {
                        DesktopMessageFactory.getInstance().hideMessage(uid);
                        // The loading message must be hidden before this return, which skips the
                        // hideMessage at the end.
                        return getLayers(layersContext);
                    } else {
                        showError(layersContext);
                    }
                }
            } catch (Exception e) {
                showError(e);
            }
        }
        DesktopMessageFactory.getInstance().hideMessage(uid);
        return null;
    }

    /**
     * Loads the access rights of one remote element and rebuilds them as a RemoteRight; returns
     * null on every path that does not succeed.
     */
    public RemoteRight getRightFor(final RemoteElement remoteElement) {
        long uid = DesktopMessageFactory.getInstance().showTemporalLoadingMessage(WAIT_GETTING_RIGHT_LAYER, style);
        if (layerService != null) {
            ContextFactory layersContext = getLayersContextFactory();
            try {
                byte[] listLayers = layerService.getRight(ZipUtils.zip(layersContext.write(
                        new DefaultXMLParser(new DefaultDocumentBuilder()) {
                            @Override
                            public Document buildDocument() {
                                DocumentBuilder builder = getBuilder();
                                builder.write(new ObjectTag("authentificationKey", getAuthKey()));
                                builder.write(new ObjectTag("remoteId", remoteElement.getRemoteId()));
                                return builder.getDocument();
                            }
                        })));

                if (layersContext.read(ZipUtils.unZip(listLayers),
                        new DefaultXMLParser(new DefaultDocumentBuilder()))) {
                    if (isSuccess(layersContext)) {
                        Long remoteId = ObjectTagUtils.findFirstObject("remoteId", Long.class, layersContext.getObjectTags());
                        String name = ObjectTagUtils.findFirstObject("rightsName", String.class, layersContext.getObjectTags());
                        Boolean publicRead = ObjectTagUtils.findFirstObject("rightsPublicRead", Boolean.class, layersContext.getObjectTags());
                        Boolean publicModify = ObjectTagUtils.findFirstObject("rightsPublicModify", Boolean.class, layersContext.getObjectTags());
                        // The four user lists are parallel: index i in each list describes the
                        // same user.
                        ArrayList<String> logins = ObjectTagUtils.findFirstObject("rightsUserLogins", ArrayList.class, layersContext.getObjectTags());
                        ArrayList<Boolean> reads = ObjectTagUtils.findFirstObject("rightsUserReads", ArrayList.class, layersContext.getObjectTags());
                        ArrayList<Boolean> modifies = ObjectTagUtils.findFirstObject("rightsUserModifies", ArrayList.class, layersContext.getObjectTags());
                        ArrayList<Boolean> admins = ObjectTagUtils.findFirstObject("rightsUserAdmins", ArrayList.class, layersContext.getObjectTags());

                        RemoteRight rr = new RemoteRight();
                        rr.setRemoteId(remoteId);
                        rr.setElementName(name);
                        rr.setPublicRead(publicRead);
                        rr.setPublicModify(publicModify);
                        // Iterates by the length of logins, so reads, modifies and admins must be
                        // at least as long. For example, logins [a, b], reads [true, false],
                        // modifies [false, false] and admins [false, true] give a read-only user a
                        // and an admin user b.
                        for (int i = 0; i < logins.size(); i++) {
                            rr.getUsersRight().add(new RemoteUserRight(
                                    logins.get(i),
                                    reads.get(i),
                                    modifies.get(i),
                                    admins.get(i)));
                        }
                        DesktopMessageFactory.getInstance().hideMessage(uid);
                        return rr;
                    } else {
                        showError(layersContext);
                    }
                }
            } catch (Exception e) {
                showError(e);
            }
        }
        DesktopMessageFactory.getInstance().hideMessage(uid);
        return null;
    }

    /**
     * Sends a complete RemoteRight: the public flags plus the user rights flattened into four
     * parallel lists. Nothing is returned. An error is shown only for an exception or for a reply
     * that is read but reports failure; a reply that cannot be read passes silently.
     */
    public void garantRightFor(final RemoteRight remoteRight) {
        long uid = DesktopMessageFactory.getInstance().showTemporalLoadingMessage(WAIT_SETTING_RIGHT_LAYER, style);
        if (layerService != null) {
            ContextFactory layersContext = getLayersContextFactory();
            try {
                byte[] listLayers = layerService.garantRight(ZipUtils.zip(layersContext.write(
                        new DefaultXMLParser(new DefaultDocumentBuilder()) {
                            @Override
                            public Document buildDocument() {
                                DocumentBuilder builder = getBuilder();
                                builder.write(new ObjectTag("authentificationKey", getAuthKey()));
                                builder.write(new ObjectTag("remoteId", remoteRight.getRemoteId()));

                                // Fresh lists are created each time the document is built, because
                                // extractRights only appends to them.
                                final ArrayList<String> logins = new ArrayList<String>();
                                final ArrayList<Boolean> reads = new ArrayList<Boolean>();
                                final ArrayList<Boolean> modifies = new ArrayList<Boolean>();
                                final ArrayList<Boolean> admins = new ArrayList<Boolean>();
                                extractRights(remoteRight, logins, reads, modifies, admins);
                                builder.write(new ObjectTag("rightsPublicRead", remoteRight.isPublicRead()));
                                builder.write(new ObjectTag("rightsPublicModify", remoteRight.isPublicModify()));
                                builder.write(new ObjectTag("rightsUserLogins", logins));
                                builder.write(new ObjectTag("rightsUserReads", reads));
                                builder.write(new ObjectTag("rightsUserModifies", modifies));
                                builder.write(new ObjectTag("rightsUserAdmins", admins));

                                return builder.getDocument();
                            }
                        })));

                if (layersContext.read(ZipUtils.unZip(listLayers),
                        new DefaultXMLParser(new DefaultDocumentBuilder()))
                        && !isSuccess(layersContext)) {
                    showError(layersContext);
                }
            } catch (Exception e) {
                showError(e);
            }
        }
        DesktopMessageFactory.getInstance().hideMessage(uid);

    }

    /**
     * Flattens user rights into the given lists in getUsersRight order, appending one entry per
     * user to each list so that equal indexes stay aligned. The lists are not cleared first.
     */
    protected void extractRights(RemoteRight remoteRight, ArrayList<String> logins, ArrayList<Boolean> reads, ArrayList<Boolean> modifies, ArrayList<Boolean> admins) {
        for (RemoteUserRight ur : remoteRight.getUsersRight()) {
            logins.add(ur.getLogin());
            reads.add(ur.isCanRead());
            modifies.add(ur.isCanModify());
            admins.add(ur.isAdmin());
        }
    }

    /**
     * Builds a two-level tree from the reply tags. The first pass collects every layer tag; the
     * second builds each group and moves the layers whose ids it lists out of the flat list.
     * Example: layers 1, 2, 3 and a group listing [2, 5] give the group layer 2, skip 5 as
     * unknown, and leave 1 and 3 for the synthetic group.
     */
    private List<RemoteElement> getLayers(ContextFactory layersContext) {
        List<RemoteElement> allLayers = new ArrayList<RemoteElement>();
        for (ObjectTag tag : layersContext.getObjectTags()) {
            if ("layer".equals(tag.getTag())){
                // Each layer tag's object is read as an attribute map keyed by field name, and
                // each value is cast to the type the RemoteElement constructor takes.
                HashMap<String, Object> attributes = (HashMap<String, Object>) tag.getObject();
                allLayers.add(new RemoteElement(
                        (Long) attributes.get("remoteId"),
                        (String) attributes.get("name"),
                        (String) attributes.get("author"),
                        (String) attributes.get("commiter"),
                        (String) attributes.get("type"),
                        (Date) attributes.get("lastupdate"),
                        null,
                        (Boolean) attributes.get("canAdmin"),
                        (Boolean) attributes.get("canModify")
                ));
            }
        }
        List<RemoteElement> groupLayers = new ArrayList<RemoteElement>();
        for (ObjectTag tag : layersContext.getObjectTags()) {
            if ("group".equals(tag.getTag())){
                HashMap<String, Object> attributes = (HashMap<String, Object>) tag.getObject();
                List<RemoteElement> layers = new ArrayList<RemoteElement>();
                ArrayList<Long> layersId = (ArrayList<Long>) attributes.get("layers");
                for (Long remoteId : layersId){
                    // Removing the match means that a layer listed by two groups lands only in the
                    // group processed first.
                    int index = findByIndex(remoteId, allLayers);
                    if (index != -1){
                        layers.add(allLayers.get(index));
                        allLayers.remove(index);
                    }
                }

                // Group elements carry their layers list, while the layer elements built above
                // were given null.
                groupLayers.add(new RemoteElement(
                        (Long) attributes.get("remoteId"),
                        (String) attributes.get("name"),
                        (String) attributes.get("author"),
                        (String) attributes.get("commiter"),
                        (String) attributes.get("type"),
                        (Date) attributes.get("lastupdate"),
                        layers,
                        (Boolean) attributes.get("canAdmin"),
                        (Boolean) attributes.get("canModify")
                ));
            }
        }
        // Unclaimed layers go into a synthetic group with remote id -1, placeholder author,
        // committer and type, the current time and no admin or modify rights. It is added only
        // when at least one layer remains, and only groups are returned at the top level.
        if (allLayers.size() > 0)
            groupLayers.add(new RemoteElement(-1L, LAYER_WITHOUT_GROUP, NO_DATA, NO_DATA, NO_DATA,
                    Calendar.getInstance().getTime(), allLayers, false, false));
        return groupLayers;
    }

    /**
     * Linear search by equals that returns the first matching index or -1. remoteId must not be
     * null, while an element with a null id simply never matches.
     */
    private int findByIndex(Long remoteId, List<RemoteElement> allLayers) {
        for (int i = 0; i < allLayers.size(); i++)
            if (remoteId.equals(allLayers.get(i).getRemoteId()))
                return i;
        return -1;
    }

    /**
     * Requires connectionWorker to be set; it is called while each request document is built.
     */
    private AuthenticationKey getAuthKey() {
        return getConnectionWorker().getAuthenticationKey();
    }

    public ContextFactory getLayersContextFactory() {
        return layersContextFactory;
    }

    /**
     * No default is set in the constructor, so this must be called before any remote operation.
     */
    public void setLayersContextFactory(ContextFactory layersContextFactory) {
        this.layersContextFactory = layersContextFactory;
    }

    public ConnectionManager getConnectionWorker() {
        return connectionWorker;
    }

    public void setConnectionWorker(ConnectionManager connectionWorker) {
        this.connectionWorker = connectionWorker;
    }

    public LayerService getLayerService() {
        return layerService;
    }

    /**
     * Replaces the service obtained in the constructor, including when that lookup failed and left
     * it null.
     */
    public void setLayerService(LayerService layerService) {
        this.layerService = layerService;
    }

    public DaoManagerFactory getDaoManagerFactory() {
        return daoManagerFactory;
    }

    /**
     * Needed only by the id-mapping step of sendContextToServer.
     */
    public void setDaoManagerFactory(DaoManagerFactory daoManagerFactory) {
        this.daoManagerFactory = daoManagerFactory;
    }

}
