#!/usr/bin/env bash
# Installs MariaDB from Debian's packages when it is missing, starts it, and creates the
# database `helios` and user `helios` (no password) that the installer offers as defaults,
# and the database `helios_test` that the tests use. Run as root.
set -eu
if ! dpkg -s mariadb-server >/dev/null 2>&1; then
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
service mariadb start
mariadb <<'SQL'
CREATE DATABASE IF NOT EXISTS helios;
CREATE DATABASE IF NOT EXISTS helios_test;
CREATE USER IF NOT EXISTS 'helios'@'localhost';
GRANT ALL ON helios.* TO 'helios'@'localhost';
GRANT ALL ON helios_test.* TO 'helios'@'localhost';
SQL
