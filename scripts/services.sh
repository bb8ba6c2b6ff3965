#!/usr/bin/env bash
# Local services the programs and tests need, all on loopback:
#   MariaDB 127.0.0.1:3306 (database/user/password adsprod), Redis 127.0.0.1:6379, ZooKeeper 127.0.0.1:2181,
#   Kafka 127.0.0.1:9092 (KRaft, controller on 9093), MongoDB stand-in 127.0.0.1:27017 (stubs/mongo).
# Usage: bash scripts/services.sh start|stop|status
# start installs what is missing (Debian packages, Kafka jars via stubs/kafka/pom.xml, the stubs/mongo jar) and starts
# each service whose port does not answer yet; a service already answering is left as it is.
# Logs, data and pid files go to .services/ in the repository root (gitignored), or to $ADSPROD_SERVICES_DIR.
set -euo pipefail

ROOT=$(cd "$(dirname "${BASH_SOURCE[0]}")/.." && pwd)
RUN=${ADSPROD_SERVICES_DIR:-$ROOT/.services}
HOST=127.0.0.1
MVN=(mvn -B -q -ntp -Dstyle.color=never)
export DEBIAN_FRONTEND=noninteractive

log() { echo "[services] $*"; }
die() { echo "[services] ERROR: $*" >&2; exit 1; }

port_open() { timeout 2 bash -c "exec 3<>/dev/tcp/$HOST/$1" 2>/dev/null; }

# wait_port PORT NAME SECONDS LOGFILE
wait_port() {
  local i
  for ((i = 0; i < $3 * 2; i++)); do
    port_open "$1" && { log "$2 answers on $HOST:$1"; return 0; }
    sleep 0.5
  done
  [ -n "${4:-}" ] && [ -f "$4" ] && tail -n 30 "$4" >&2
  die "$2 did not answer on $HOST:$1 within $3 s"
}

# run_bg NAME LOGFILE COMMAND... : start detached, pid to $RUN/NAME.pid
run_bg() {
  local name=$1 logf=$2; shift 2
  rm -f "$RUN/$name.pid"
  # the child writes its own pid, then becomes the service (exec), in a session of its own
  nohup setsid bash -c 'echo $$ >"$0"; exec "$@"' "$RUN/$name.pid" "$@" </dev/null >>"$logf" 2>&1 &
  local i
  for ((i = 0; i < 50; i++)); do [ -s "$RUN/$name.pid" ] && return 0; sleep 0.1; done
}

# alive PID : the process exists and is not a zombie
alive() { kill -0 "$1" 2>/dev/null && [ "$(awk '{print $3}' "/proc/$1/stat" 2>/dev/null)" != Z ]; }

# stop_pid NAME PORT : TERM the process from $RUN/NAME.pid (only that one), KILL it after 30 s
stop_pid() {
  local name=$1 port=$2 pidf="$RUN/$1.pid" pid i
  if [ -f "$pidf" ]; then
    pid=$(cat "$pidf")
    if alive "$pid"; then
      kill "$pid" 2>/dev/null || true
      for ((i = 0; i < 60; i++)); do alive "$pid" || break; sleep 0.5; done
      if alive "$pid"; then log "$name still running after 30 s, killing $pid"; kill -9 "$pid" 2>/dev/null || true; fi
    fi
    rm -f "$pidf"
  fi
  if port_open "$port"; then log "WARNING: $name port $port still answers (not started by this script?)"; else log "$name stopped"; fi
}

APT_UPDATED=0
apt_install() {
  local missing=() p
  for p in "$@"; do
    dpkg-query -W -f='${Status}' "$p" 2>/dev/null | grep -q 'install ok installed' || missing+=("$p")
  done
  [ ${#missing[@]} -eq 0 ] && return 0
  command -v apt-get >/dev/null || die "apt-get not found; install ${missing[*]} by hand"
  if [ "$APT_UPDATED" = 0 ]; then
    log "apt-get update"
    timeout 600 apt-get update -qq >"$RUN/apt.log" 2>&1 || { tail -n 20 "$RUN/apt.log" >&2; die "apt-get update failed"; }
    APT_UPDATED=1
  fi
  log "apt-get install ${missing[*]}"
  timeout 900 apt-get install -y -qq --no-install-recommends "${missing[@]}" >>"$RUN/apt.log" 2>&1 \
    || { tail -n 20 "$RUN/apt.log" >&2; die "apt-get install ${missing[*]} failed"; }
}

ensure_hosts() {
  # Dubbo 2.6 treats 127.x as invalid; the programs use the host name vm, which must map to 127.0.0.1.
  if ! grep -Eq '^[[:space:]]*127\.0\.0\.1[[:space:]](.*[[:space:]])?vm([[:space:]]|$)' /etc/hosts; then
    if echo "127.0.0.1 vm" >>/etc/hosts 2>/dev/null; then log "added '127.0.0.1 vm' to /etc/hosts"
    else log "WARNING: cannot add '127.0.0.1 vm' to /etc/hosts (Dubbo needs it)"; fi
  fi
}

# ---------------------------------------------------------------- MariaDB
mysql_root() { timeout 60 mysql --protocol=socket -uroot "$@"; }

start_mariadb() {
  port_open 3306 || apt_install mariadb-server mariadb-client
  if ! port_open 3306; then
    mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
    if [ ! -d /var/lib/mysql/mysql ]; then
      log "initialising /var/lib/mysql"
      timeout 300 mariadb-install-db --user=mysql --datadir=/var/lib/mysql >"$RUN/mariadb-init.log" 2>&1 \
        || { tail -n 20 "$RUN/mariadb-init.log" >&2; die "mariadb-install-db failed"; }
    fi
    log "starting MariaDB"
    run_bg mariadb "$RUN/mariadb.log" /usr/sbin/mariadbd --user=mysql --bind-address=$HOST --port=3306 \
      --socket=/run/mysqld/mysqld.sock --pid-file=/run/mysqld/mysqld.pid
    wait_port 3306 MariaDB 60 "$RUN/mariadb.log"
  else
    log "MariaDB already answers on 3306"
  fi
  # database and user (idempotent)
  mysql_root <<'SQL' || die "creating database/user adsprod failed (needs root access over the local socket)"
CREATE DATABASE IF NOT EXISTS adsprod DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'adsprod'@'localhost' IDENTIFIED BY 'adsprod';
CREATE USER IF NOT EXISTS 'adsprod'@'127.0.0.1' IDENTIFIED BY 'adsprod';
GRANT ALL PRIVILEGES ON adsprod.* TO 'adsprod'@'localhost';
GRANT ALL PRIVILEGES ON adsprod.* TO 'adsprod'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL
  local schema="$ROOT/005_dal/src/main/resources/schema.sql"
  if [ -f "$schema" ]; then
    log "loading $schema into adsprod"
    timeout 120 mysql -h$HOST -P3306 -uadsprod -padsprod adsprod <"$schema" || die "loading schema.sql failed"
  else
    log "no 005_dal/src/main/resources/schema.sql yet; schema not loaded"
  fi
}

stop_mariadb() {
  if [ -f "$RUN/mariadb.pid" ] && alive "$(cat "$RUN/mariadb.pid")"; then
    timeout 60 mysqladmin --protocol=socket -uroot shutdown 2>/dev/null || true
  fi
  stop_pid mariadb 3306
}

# ---------------------------------------------------------------- Redis
start_redis() {
  port_open 6379 || apt_install redis-server
  if port_open 6379; then log "Redis already answers on 6379"; return 0; fi
  mkdir -p "$RUN/redis"
  log "starting Redis"
  run_bg redis "$RUN/redis.log" redis-server --bind $HOST --port 6379 --daemonize no --dir "$RUN/redis" \
    --save '' --appendonly no
  wait_port 6379 Redis 30 "$RUN/redis.log"
}

stop_redis() {
  if [ -f "$RUN/redis.pid" ] && alive "$(cat "$RUN/redis.pid")"; then
    timeout 10 redis-cli -h $HOST -p 6379 shutdown nosave >/dev/null 2>&1 || true
  fi
  stop_pid redis 6379
}

# ---------------------------------------------------------------- Kafka jars (ZooKeeper 3.8 comes with them)
KLIB="$RUN/kafka/lib"
ensure_kafka_lib() {
  [ -f "$KLIB/.complete" ] && return 0
  log "fetching Kafka jars (stubs/kafka/pom.xml) into $KLIB"
  rm -rf "$KLIB" && mkdir -p "$KLIB"
  timeout 900 "${MVN[@]}" -f "$ROOT/stubs/kafka/pom.xml" dependency:copy-dependencies \
    -DoutputDirectory="$KLIB" -DincludeScope=runtime >"$RUN/kafka-lib.log" 2>&1 \
    || { tail -n 30 "$RUN/kafka-lib.log" >&2; die "fetching Kafka jars failed"; }
  touch "$KLIB/.complete"
}

cat_log4j() {
  cat <<'EOF'
log4j.rootLogger=INFO, stdout
log4j.appender.stdout=org.apache.log4j.ConsoleAppender
log4j.appender.stdout.layout=org.apache.log4j.PatternLayout
log4j.appender.stdout.layout.ConversionPattern=[%d] %p %m (%c)%n
EOF
}

# ---------------------------------------------------------------- ZooKeeper
start_zookeeper() {
  if port_open 2181; then log "ZooKeeper already answers on 2181"; return 0; fi
  ensure_kafka_lib
  mkdir -p "$RUN/zookeeper/data"
  cat_log4j >"$RUN/zookeeper/log4j.properties"
  cat >"$RUN/zookeeper/zoo.cfg" <<EOF
tickTime=2000
dataDir=$RUN/zookeeper/data
clientPort=2181
clientPortAddress=$HOST
maxClientCnxns=0
admin.enableServer=false
4lw.commands.whitelist=srvr,ruok,stat,mntr
EOF
  log "starting ZooKeeper"
  run_bg zookeeper "$RUN/zookeeper.log" java -Xmx256m -Dzookeeper.admin.enableServer=false \
    -Dlog4j.configuration="file:$RUN/zookeeper/log4j.properties" -cp "$KLIB/*" \
    org.apache.zookeeper.server.ZooKeeperServerMain "$RUN/zookeeper/zoo.cfg"
  wait_port 2181 ZooKeeper 60 "$RUN/zookeeper.log"
}

# ---------------------------------------------------------------- Kafka (KRaft: broker + controller in one process)
start_kafka() {
  if port_open 9092; then log "Kafka already answers on 9092"; return 0; fi
  ensure_kafka_lib
  local dir="$RUN/kafka"
  mkdir -p "$dir/data"
  cat_log4j >"$dir/log4j.properties"
  cat >"$dir/server.properties" <<EOF
process.roles=broker,controller
node.id=1
controller.quorum.voters=1@$HOST:9093
listeners=PLAINTEXT://$HOST:9092,CONTROLLER://$HOST:9093
advertised.listeners=PLAINTEXT://$HOST:9092
controller.listener.names=CONTROLLER
listener.security.protocol.map=PLAINTEXT:PLAINTEXT,CONTROLLER:PLAINTEXT
inter.broker.listener.name=PLAINTEXT
log.dirs=$dir/data
num.partitions=1
auto.create.topics.enable=true
offsets.topic.replication.factor=1
transaction.state.log.replication.factor=1
transaction.state.log.min.isr=1
group.initial.rebalance.delay.ms=0
EOF
  if [ ! -f "$dir/data/meta.properties" ]; then
    local id
    id=$(timeout 120 java -cp "$KLIB/*" kafka.tools.StorageTool random-uuid 2>/dev/null | tail -n 1)
    [ -n "$id" ] || die "kafka StorageTool random-uuid failed"
    timeout 120 java -Dlog4j.configuration="file:$dir/log4j.properties" -cp "$KLIB/*" kafka.tools.StorageTool \
      format --ignore-formatted -t "$id" -c "$dir/server.properties" >"$RUN/kafka-format.log" 2>&1 \
      || { tail -n 20 "$RUN/kafka-format.log" >&2; die "kafka storage format failed"; }
  fi
  log "starting Kafka"
  run_bg kafka "$RUN/kafka.log" java -Xmx512m -Dlog4j.configuration="file:$dir/log4j.properties" \
    -Dkafka.logs.dir="$dir" -cp "$KLIB/*" kafka.Kafka "$dir/server.properties"
  wait_port 9092 Kafka 90 "$RUN/kafka.log"
}

# ---------------------------------------------------------------- MongoDB stand-in (stubs/mongo)
start_mongo() {
  if port_open 27017; then log "MongoDB stand-in already answers on 27017"; return 0; fi
  local jar="$RUN/mongo/mongo-server.jar"
  if [ ! -f "$jar" ]; then
    log "building stubs/mongo"
    (cd "$ROOT" && timeout 900 "${MVN[@]}" -pl stubs/mongo package -DskipTests) >"$RUN/mongo-build.log" 2>&1 \
      || { tail -n 30 "$RUN/mongo-build.log" >&2; die "building stubs/mongo failed"; }
    mkdir -p "$RUN/mongo"
    # run from a copy, so that later builds of target/ don't touch the running jar
    cp "$ROOT/stubs/mongo/target/mongo-server-1.0.0-SNAPSHOT.jar" "$jar"
  fi
  log "starting MongoDB stand-in"
  run_bg mongo "$RUN/mongo.log" java -Xmx256m -jar "$jar" $HOST 27017
  wait_port 27017 "MongoDB stand-in" 60 "$RUN/mongo.log"
}

# ----------------------------------------------------------------
start_all() {
  mkdir -p "$RUN"
  ensure_hosts
  start_mariadb
  start_redis
  start_zookeeper
  start_kafka
  start_mongo
  log "all services up: MariaDB 3306, Redis 6379, ZooKeeper 2181, Kafka 9092, MongoDB stand-in 27017"
}

stop_all() {
  mkdir -p "$RUN"
  stop_pid mongo 27017
  stop_pid kafka 9092
  stop_pid zookeeper 2181
  stop_redis
  stop_mariadb
}

status_all() {
  local p
  for p in "MariaDB 3306" "Redis 6379" "ZooKeeper 2181" "Kafka 9092" "MongoDB-stand-in 27017"; do
    set -- $p
    if port_open "$2"; then echo "$1 $HOST:$2 up"; else echo "$1 $HOST:$2 down"; fi
  done
}

case "${1:-}" in
  start) start_all ;;
  stop) stop_all ;;
  status) status_all ;;
  *) echo "usage: $0 start|stop|status" >&2; exit 2 ;;
esac
