#!/usr/bin/env bash
# CI: runs Debian's samba as the SMB server that the tests stream and scan from. smbd listens on
# 127.0.0.1:445 only, with a private config, password database and state under $SAMBA_DIR
# (default /tmp/poster-samba). It speaks SMB1 with NTLM, as jcifs 1.3.17 needs. Share "poster" is
# the folder $SAMBA_DIR/share, which holds a small file, sample.mkv. Needs root (port 445, the
# system user that samba maps the share's user to). Idempotent: a second run leaves the running
# smbd alone. Prints the share's address, user and password.
set -euo pipefail

DIR=${SAMBA_DIR:-/tmp/poster-samba}
SMB_USER=poster
SMB_PASSWORD=poster-smb
CONF=$DIR/smb.conf

if [ "$(id -u)" -ne 0 ]; then
    echo "samba.sh: must run as root" >&2
    exit 1
fi
if ! command -v smbd >/dev/null; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq samba
fi

mkdir -p "$DIR"/{share,private,lock,state,cache,run,log}
cat > "$CONF" <<EOF
[global]
    server role = standalone server
    workgroup = WORKGROUP
    interfaces = 127.0.0.1
    bind interfaces only = yes
    smb ports = 445
    disable netbios = yes
    server min protocol = NT1
    ntlm auth = yes
    map to guest = never
    passdb backend = tdbsam:$DIR/private/passdb.tdb
    private dir = $DIR/private
    lock directory = $DIR/lock
    state directory = $DIR/state
    cache directory = $DIR/cache
    pid directory = $DIR/run
    ncalrpc dir = $DIR/run/ncalrpc
    usershare path =
    log file = $DIR/log/smbd.log
    load printers = no
    printcap name = /dev/null
    disable spoolss = yes

[poster]
    path = $DIR/share
    valid users = $SMB_USER
    guest ok = no
    read only = no
EOF

id "$SMB_USER" >/dev/null 2>&1 || useradd --system --no-create-home --shell /usr/sbin/nologin "$SMB_USER"
[ -f "$DIR/share/sample.mkv" ] || head -c 200000 /dev/urandom > "$DIR/share/sample.mkv"
chown -R "$SMB_USER" "$DIR/share"
printf '%s\n%s\n' "$SMB_PASSWORD" "$SMB_PASSWORD" | smbpasswd -c "$CONF" -s -a "$SMB_USER" >/dev/null

running() {
    local pid
    for f in "$DIR"/run/smbd*.pid; do
        [ -f "$f" ] && pid=$(cat "$f") && kill -0 "$pid" 2>/dev/null && return 0
    done
    return 1
}
if ! running; then
    smbd -D -s "$CONF"
    for _ in $(seq 50); do
        (exec 3<>/dev/tcp/127.0.0.1/445) 2>/dev/null && break
        sleep 0.2
    done
fi
(exec 3<>/dev/tcp/127.0.0.1/445) 2>/dev/null || { echo "samba.sh: smbd is not listening on 127.0.0.1:445 (see $DIR/log)" >&2; exit 1; }

echo "share: smb://127.0.0.1/poster ($DIR/share)"
echo "user: $SMB_USER"
echo "password: $SMB_PASSWORD"
