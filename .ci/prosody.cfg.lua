-- Local XMPP server for the desktop's anonymous chat: anonymous users on "localhost",
-- organization accounts on "org.localhost"; plain c2s on 127.0.0.1:5222, no TLS.
run_as_root = true
pidfile = "/tmp/desktop-chat-prosody/prosody.pid"
data_path = "/tmp/desktop-chat-prosody/data"
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
s2s_ports = { }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
modules_enabled = { "disco"; "saslauth"; "roster"; "ping"; "posix" }
log = { info = "/tmp/desktop-chat-prosody/prosody.log"; error = "/tmp/desktop-chat-prosody/prosody.err" }

VirtualHost "localhost"
    authentication = "anonymous"

VirtualHost "org.localhost"
    authentication = "internal_plain"
