#!/bin/sh
# Part of the server stand-in for the hospital's servers: makes its certificate (server/standin.p12) and the truststore (truststore.p12).
set -e
cd "$(dirname "$0")/.."
PW=standin
HOSTS="generalapis.example generalapis.hospital.example staging.example mobileapp.example dev.example
meals.example api.example dashdiet.example dashdiet.hospital.example mealservice.example api.mealplan.example diet-api.example
pharmacyapi.example pharmacyapi.hospital.example pharmacyapi.clinic.example api.clinic-pharmacy.example
walkin.hospital.example walkin.clinic.example dic.hospital.example nominatim.openstreetmap.org
files-a.example files-b.example app.clinic.example enroll.example maps.example www.host.example play.google.com wa.me"
SAN=$(for h in $HOSTS; do printf 'dns:%s,' "$h"; done)ip:127.0.0.1
rm -f server/standin.p12 truststore.p12 hosts
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 36500 -storetype PKCS12 \
  -keystore server/standin.p12 -storepass $PW -dname CN=standin -ext "SAN=$SAN"
keytool -exportcert -alias standin -keystore server/standin.p12 -storepass $PW -rfc -file server/standin.pem
keytool -importcert -noprompt -alias standin -file server/standin.pem -storetype PKCS12 -keystore truststore.p12 -storepass $PW
{
  echo "# Part of the server stand-in for the hospital's servers: every host the app names, on this machine."
  echo "127.0.0.1 localhost"
  for h in $HOSTS; do echo "127.0.0.1 $h"; done
} > hosts
