// Configuration of the "portal" application, version 1.0 (read after global.conf.js).
app.productionMode = false;
