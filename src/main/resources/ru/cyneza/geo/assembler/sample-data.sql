-- Small sample of the server database for the assemblers, IndexCreator and the web side: branch "Новоград"
-- (id 910001) with its bounds, a town, two streets, three buildings with geometry in SRID 3395,
-- two organizations with tags, keywords, contacts (one of them jabber) and work times, a district,
-- an offers tag with its article, two map layers with styles, an agglomeration, three shapes of layer
-- g_150_guides_primary_buffer in the envelope of TileCacheAPIService's main and the assembly rows
-- the mains take by id (see the README).
-- Needs the schema of persistence unit "geoserver" (hibernate hbm2ddl) and
-- ru/cyneza/container/postgis-legacy.sql. Ids 910000-910999 are the sample's own: loading again
-- replaces them and sets the assembly rows back to WAITING.

ALTER TABLE rsbranch ADD COLUMN IF NOT EXISTS bounds geometry(MultiPolygon, 3395);
CREATE SEQUENCE IF NOT EXISTS hibernate_sequence START 1000000;
CREATE TABLE IF NOT EXISTS g_015_agglomeration (id bigint PRIMARY KEY, name varchar(255), preposition varchar(255),
    branch_id bigint, location geometry(MultiPolygon, 3395));
CREATE TABLE IF NOT EXISTS g_910_buildings (id bigint PRIMARY KEY, the_geom geometry(Polygon, 3395),
    geoobjectid bigint, geoobjectclassname varchar(255), labelstring varchar(255));
CREATE TABLE IF NOT EXISTS g_910_streets (id bigint PRIMARY KEY, the_geom geometry(LineString, 3395),
    geoobjectid bigint, geoobjectclassname varchar(255), labelstring varchar(255));
CREATE TABLE IF NOT EXISTS g_150_guides_primary_buffer (id bigint PRIMARY KEY, location geometry(Polygon, 3395));

DELETE FROM assemblybean WHERE id BETWEEN 910000 AND 910999 OR branch_id BETWEEN 910000 AND 910999;
DELETE FROM advertismentposition WHERE id BETWEEN 910000 AND 910999;
DELETE FROM advertismentorder WHERE id BETWEEN 910000 AND 910999;
DELETE FROM specialtagconfiguration WHERE id BETWEEN 910000 AND 910999;
DELETE FROM workday WHERE id BETWEEN 910000 AND 910999;
DELETE FROM worktimes WHERE id BETWEEN 910000 AND 910999;
DELETE FROM contact WHERE id BETWEEN 910000 AND 910999;
DELETE FROM organization_keyword WHERE organizations_id BETWEEN 910000 AND 910999;
DELETE FROM tag_organization WHERE organizations_id BETWEEN 910000 AND 910999;
DELETE FROM keyword WHERE id BETWEEN 910000 AND 910999;
DELETE FROM tag WHERE id BETWEEN 910000 AND 910999;
DELETE FROM organization WHERE id BETWEEN 910000 AND 910999;
DELETE FROM abstractorganization WHERE id BETWEEN 910000 AND 910999;
DELETE FROM webtown WHERE id BETWEEN 910000 AND 910999;
DELETE FROM rsbranchs_towns_link WHERE rsbranch_id BETWEEN 910000 AND 910999;
DELETE FROM rsbranch WHERE id BETWEEN 910000 AND 910999;
DELETE FROM geoobject WHERE id BETWEEN 910000 AND 910999;
DELETE FROM towntype WHERE id BETWEEN 910000 AND 910999;
DELETE FROM streettype WHERE id BETWEEN 910000 AND 910999;
DELETE FROM rsexportlayer WHERE id BETWEEN 910000 AND 910999;
DELETE FROM g_015_agglomeration WHERE id BETWEEN 910000 AND 910999;
DELETE FROM g_910_buildings;
DELETE FROM g_910_streets;
DELETE FROM g_150_guides_primary_buffer WHERE id BETWEEN 910000 AND 910999;

INSERT INTO towntype (id, name, fullname) VALUES (910001, 'г.', 'город');
INSERT INTO streettype (id, name, fullname) VALUES (910001, 'ул', 'улица');

INSERT INTO geoobject (dtype, id, name, population, phonecode, town_type_id)
    VALUES ('Town', 910010, 'Новоград', 120000, '3452', 910001);
INSERT INTO geoobject (dtype, id, name, geometryid, street_town_id, type_id) VALUES
    ('Street', 910020, 'Ленина', 910111, 910010, 910001),
    ('Street', 910021, 'Мира', 910112, 910010, 910001);
INSERT INTO geoobject (dtype, id, building_number, geometryid, floor, building_street_id, building_town_id) VALUES
    ('Building', 910030, '1', 910101, 5, 910020, 910010),
    ('Building', 910031, '3', 910102, 9, 910020, 910010),
    ('Building', 910032, '10', 910103, 2, 910021, 910010);

INSERT INTO rsbranch (id, name, timezone, maintown_id, preposition, genitive, email, bounds)
    VALUES (910001, 'Новоград', 'Asia/Yekaterinburg', 910010, 'в Новограде', 'Новограда', 'novograd@example.org',
    ST_GeomFromText('MULTIPOLYGON(((7291000 7760000, 7293000 7760000, 7293000 7762000, 7291000 7762000, 7291000 7760000)))', 3395));
INSERT INTO rsbranchs_towns_link (rsbranch_id, town_id) VALUES (910001, 910010);
INSERT INTO g_015_agglomeration (id, name, preposition, branch_id, location)
    VALUES (910001, 'Новоград', 'в Новограде', 910001,
    ST_GeomFromText('MULTIPOLYGON(((7291000 7760000, 7293000 7760000, 7293000 7762000, 7291000 7762000, 7291000 7760000)))', 3395));

INSERT INTO g_910_buildings (id, the_geom, geoobjectid, geoobjectclassname, labelstring) VALUES
    (910101, ST_GeomFromText('POLYGON((7291500 7760500, 7291540 7760500, 7291540 7760530, 7291500 7760530, 7291500 7760500))', 3395),
        910030, 'ru.cyneza.geo.models.geoobject.building.Building', '1'),
    (910102, ST_GeomFromText('POLYGON((7291600 7760500, 7291650 7760500, 7291650 7760540, 7291600 7760540, 7291600 7760500))', 3395),
        910031, 'ru.cyneza.geo.models.geoobject.building.Building', '3'),
    (910103, ST_GeomFromText('POLYGON((7292000 7761000, 7292030 7761000, 7292030 7761030, 7292000 7761030, 7292000 7761000))', 3395),
        910032, 'ru.cyneza.geo.models.geoobject.building.Building', '10');
INSERT INTO g_910_streets (id, the_geom, geoobjectid, geoobjectclassname, labelstring) VALUES
    (910111, ST_GeomFromText('LINESTRING(7291300 7760480, 7291900 7760480)', 3395), 910020,
        'ru.cyneza.geo.models.geoobject.Street', 'Ленина'),
    (910112, ST_GeomFromText('LINESTRING(7291980 7760600, 7291980 7761500)', 3395), 910021,
        'ru.cyneza.geo.models.geoobject.Street', 'Мира');
INSERT INTO g_150_guides_primary_buffer (id, location) VALUES
    (910150, ST_GeomFromText('POLYGON((9670000 7060000, 9680000 7060000, 9680000 7070000, 9670000 7070000, 9670000 7060000))', 3395)),
    (910151, ST_GeomFromText('POLYGON((9690000 7090000, 9700000 7090000, 9695000 7100000, 9690000 7090000))', 3395)),
    (910152, ST_GeomFromText('POLYGON((9715000 7115000, 9725000 7115000, 9725000 7125000, 9715000 7125000, 9715000 7115000))', 3395));

INSERT INTO rsexportlayer (id, active, direction, selectable, ispseudo3dallowed, layername, tablename, layer_type, zorder, stylexml) VALUES
    (910100, true, false, true, true, 'Здания', 'g_910_buildings', 'polygon', 20,
     '<ru.cyneza.geo.models.layers.InternalStyle><colorFill><red>214</red><green>200</green><blue>180</blue><alpha>255</alpha></colorFill><colorLabel><red>0</red><green>0</green><blue>0</blue><alpha>255</alpha></colorLabel><colorStroke><red>150</red><green>130</green><blue>110</blue><alpha>255</alpha></colorStroke><fillStyle>0</fillStyle><thikness>1.0</thikness><generalizationEnabled>true</generalizationEnabled><labelingPolygons>true</labelingPolygons><styleName>buildings</styleName></ru.cyneza.geo.models.layers.InternalStyle>'),
    (910110, true, false, true, false, 'Улицы', 'g_910_streets', 'line', 10,
     '<ru.cyneza.geo.models.layers.InternalStyle><colorFill><red>255</red><green>255</green><blue>255</blue><alpha>255</alpha></colorFill><colorLabel><red>0</red><green>0</green><blue>0</blue><alpha>255</alpha></colorLabel><colorStroke><red>120</red><green>120</green><blue>120</blue><alpha>255</alpha></colorStroke><fillStyle>0</fillStyle><thikness>6.0</thikness><generalizationEnabled>true</generalizationEnabled><styleName>streets</styleName></ru.cyneza.geo.models.layers.InternalStyle>');

INSERT INTO abstractorganization (id, name, comment, archive, notsendmail, shownewsfeed, branch_id) VALUES
    (910040, 'Аптека Здоровье', 'ООО Здоровье', false, false, false, 910001),
    (910041, 'Кафе Уют', 'ИП Иванов', false, false, false, 910001);
INSERT INTO organization (id, abstractorganization_id, building_id, officenumber, archive, orderrate) VALUES
    (910050, 910040, 910030, '12', false, 0),
    (910051, 910041, 910032, NULL, false, 0);
INSERT INTO contact (dtype, id, db_value, db_comment, organization_id) VALUES
    ('PSTNPhoneContact', 910060, '+7 3452 123456', 'справочная', 910050),
    ('WebPageContact', 910061, 'http://zdorovie.example.org', NULL, 910050),
    ('PSTNPhoneContact', 910062, '+7 3452 654321', NULL, 910051);
INSERT INTO worktimes (id, beginwork, endwork, beginlunch, endlunch) VALUES (910070, 540, 1200, 780, 840);
INSERT INTO workday (id, daynum, organization_id, worktimes_id) VALUES
    (910080, 1, 910050, 910070), (910081, 2, 910050, 910070), (910082, 3, 910050, 910070),
    (910083, 4, 910050, 910070), (910084, 5, 910050, 910070), (910085, 1, 910051, 910070);
INSERT INTO tag (id, name) VALUES (910090, 'Аптеки'), (910091, 'Кафе');
INSERT INTO tag_organization (organizations_id, tags_id) VALUES (910050, 910090), (910051, 910091);
INSERT INTO keyword (id, name, tag_id) VALUES (910095, 'лекарства', 910090), (910096, 'кофе', 910091);
INSERT INTO organization_keyword (organizations_id, keywords_id) VALUES (910050, 910095), (910051, 910096);

-- A district of the buildings; the jabber contact of Аптека Здоровье (the account on the XMPP
-- server); the offers tag Скидки of Кафе Уют through an active advertisment order, its article a zip
-- of index.html. The news positions' columns of the one position table must stay empty here.
INSERT INTO geoobject (dtype, id, name, district_town_id) VALUES ('District', 910025, 'Центральный', 910010);
UPDATE geoobject SET building_district_id = 910025 WHERE id IN (910030, 910031, 910032);
INSERT INTO contact (dtype, id, db_value, db_comment, organization_id) VALUES ('JabberContact', 910063, 'org@org.localhost', NULL, 910050);
INSERT INTO tag (id, name) VALUES (910092, 'Скидки');
INSERT INTO specialtagconfiguration (dtype, id, tag_id, article) VALUES ('OffersTagConfiguration', 910093, 910092,
    decode('504b030414000000080000002142a59da11f90000000af0000000a000000696e6465782e68746d6cb3c928c9cdb1b3c9484d4cb1b3c94d2d495448ce482c2a4e2db1552a2d49d3b550b2b329c92cc949b5bbb0f0c2ae0b3b2e6c019136fa10311b7d88bea4fc944aa01986288a142e6c5200d21b2eb65cd8aa7061f1c5be8b4d40f5867636057617665dd80711de7e6183c285fd17f65dd87db1edc2d60b7b2f762b0075ef533034b23230d0b3d12f00da01315d1fec5000504b0102140314000000080000002142a59da11f90000000af0000000a0000000000000000000000800100000000696e6465782e68746d6c504b0506000000000100010038000000b80000000000', 'hex'));
INSERT INTO advertismentorder (id, organization_id, status, startat, endat) VALUES (910097, 910051, 'ACTIVE', '2000-01-01', '2100-01-01');
ALTER TABLE advertismentposition ALTER COLUMN rubric_id DROP NOT NULL, ALTER COLUMN news_id DROP NOT NULL;
INSERT INTO advertismentposition (dtype, id, order_id, tag_id, offers_configuration) VALUES ('OffersTagPosition', 910098, 910097, 910092, 910093);

-- Assembly rows: 910300 Derby database, 910301 SQLite database, 910310 geometry, 910320 desktop
-- application (Linux, Derby database), 910321 C++ application, 910322 update, 910323-910325 Windows, Mac OS and
-- Solaris applications, 910330 Android package, 910340 NSIS installer, 910341 Debian package, 910342 RPM package,
-- 910343 actual zip, 910344 NSIS update, 910345 NSIS multi-town installer, 910346 and 910347 the C++ application's
-- Linux and Windows packages, 910348 cross-platform (IzPack) multi-town installer. Files are written
-- relative to the working folder.
INSERT INTO assemblybean (dtype, id, status, version, assemblydate, nextupdatedate, database, filename, branch_id) VALUES
    ('AssembledDatabase', 910300, 'WAITING', 1, '2013-02-01', '2013-05-01', 'DERBY', 'target/assembly/novograd-db.zip', 910001),
    ('AssembledDatabase', 910301, 'WAITING', 1, '2013-02-01', '2013-05-01', 'SQLITE', 'target/assembly/novograd-sqlite.zip', 910001);
INSERT INTO assemblybean (dtype, id, status, version, assemblydate, filename, branch_id) VALUES
    ('AssembledGeometry', 910310, 'WAITING', 1, '2013-02-01', 'target/assembly/novograd-geometry.zip', 910001);
INSERT INTO assemblybean (dtype, id, status, version, assemblydate, os, assembleddatabase_id, assembledgeometry_id, filename, branch_id) VALUES
    ('AssembledApplication', 910320, 'WAITING', 1, '2013-02-01', 'LINUX', 910300, 910310, 'target/assembly/novograd-linux.zip', 910001),
    ('AssembledApplication', 910321, 'WAITING', 1, '2013-02-01', 'CPP_BASE', 910301, 910310, 'target/assembly/novograd-cpp.zip', 910001),
    ('AssembledApplication', 910322, 'WAITING', 1, '2013-02-01', 'LINUX', 910300, 910310, 'target/assembly/novograd-update.zip', 910001),
    ('AssembledApplication', 910323, 'WAITING', 1, '2013-02-01', 'WINDOWS', 910300, 910310, 'target/assembly/novograd-windows.zip', 910001),
    ('AssembledApplication', 910324, 'WAITING', 1, '2013-02-01', 'MACOS', 910300, 910310, 'target/assembly/novograd-macos.zip', 910001),
    ('AssembledApplication', 910325, 'WAITING', 1, '2013-02-01', 'SOLARIS', 910300, 910310, 'target/assembly/novograd-solaris.zip', 910001);
INSERT INTO assemblybean (dtype, id, status, version, assemblydate, packagetype, assembledapplication_id, filename, branch_id) VALUES
    ('AssembledPackage', 910330, 'WAITING', 1, '2013-02-01', 'ANDROID', 910321, 'target/assembly/novograd-android.zip', 910001),
    ('AssembledInstaller', 910340, 'WAITING', 1, '2013-02-01', 'NSIS_PACKAGE', 910320, 'target/assembly/novograd-setup.exe', 910001),
    ('AssembledInstaller', 910341, 'WAITING', 1, '2013-02-01', 'DEBIAN_PACKAGE', 910320, 'target/assembly/novograd.deb', 910001),
    ('AssembledInstaller', 910342, 'WAITING', 1, '2013-02-01', 'RPM_PACKAGE', 910320, 'target/assembly/novograd.rpm', 910001),
    ('AssembledInstaller', 910343, 'WAITING', 1, '2013-02-01', 'ACTUAL_ZIP', 910320, 'target/assembly/novograd-actual.zip', 910001),
    ('AssembledInstaller', 910344, 'WAITING', 1, '2013-02-01', 'NSIS_UPDATE_PACKAGE', 910322, 'target/assembly/novograd-update.exe', 910001),
    ('AssembledInstaller', 910345, 'WAITING', 1, '2013-02-01', 'NSIS_MULTIPACKAGE', 910323, 'target/assembly/novograd-multi-setup.exe', 910001),
    ('AssembledInstaller', 910346, 'WAITING', 1, '2013-02-01', 'CPP_PACKAGE', 910321, 'target/assembly/novograd-cpp-linux32.zip', 910001),
    ('AssembledInstaller', 910347, 'WAITING', 1, '2013-02-01', 'CPP_PACKAGE', 910321, 'target/assembly/novograd-cpp-win32.zip', 910001),
    ('AssembledInstaller', 910348, 'WAITING', 1, '2013-02-01', NULL, 910323, 'target/assembly/novograd-install.jar', 910001);

-- The web side: its default town (key "nvkz", WebTownServiceImpl) is the sample's town with its branch
-- 910001, and the administrator "admin" with password "admin" (the hash of DaoRealmTapestrySecurity.generateHash).
INSERT INTO webtown (id, key, enabled, town_id) VALUES (910700, 'nvkz', true, 910010) ON CONFLICT (key) DO NOTHING;
INSERT INTO role (id, name, description) VALUES (910701, 'admin', 'Администратор') ON CONFLICT (name) DO NOTHING;
INSERT INTO users (id, login, password, locked) VALUES (910702, 'admin', 'liiHgKcA1sEBisdWUN9fLEc2gBo=', false)
    ON CONFLICT (id) DO UPDATE SET login = 'admin', password = 'liiHgKcA1sEBisdWUN9fLEc2gBo=', locked = false;
INSERT INTO users_role (users_id, roles_id) SELECT 910702, id FROM role WHERE name = 'admin' ON CONFLICT DO NOTHING;
