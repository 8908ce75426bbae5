#!/usr/bin/env bash
# Packs src/main/res with Debian's aapt, pinning every resource to the id that
# src/main/java/com/ralralia/R.java gives it, and writes Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")"
OUT=${1:-$(pwd)/target}
FW=/usr/share/android-framework-res/framework-res.apk
T=$OUT/aapt
rm -rf "$T"; mkdir -p "$T/sym" "$T/pinned/values" "$T/gen" "$OUT/aar" "$OUT/test-classes/com/android/tools"
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res -I $FW -J "$T/sym" --output-text-symbols "$T/sym"
awk '
  FNR == NR {
    if ($0 ~ /public static final class/) { t = $5 }
    else if ($0 ~ /public static final int [A-Za-z0-9_]+=0x/) {
      s = $0; sub(/.*public static final int /, "", s); sub(/;.*/, "", s)
      split(s, kv, "="); id[t "/" kv[1]] = kv[2]
    }
    next
  }
  $2 != "styleable" {
    k = $2 "/" $3
    if (!(k in id)) { print "resource not in R.java: " k > "/dev/stderr"; bad = 1; next }
    if ($2 == "id") print "  <item type=\"id\" name=\"" $3 "\"/>"
    print "  <public type=\"" $2 "\" name=\"" $3 "\" id=\"" id[k] "\"/>"
  }
  END { if (bad) exit 1 }
' src/main/java/com/ralralia/R.java "$T/sym/R.txt" > "$T/pinned/values/body"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'; cat "$T/pinned/values/body"; echo '</resources>'; } > "$T/pinned/values/public.xml"
rm "$T/pinned/values/body"
aapt package -f -M src/main/AndroidManifest.xml -S "$T/pinned" -S src/main/res --auto-add-overlay -I $FW -F "$OUT/resources.ap_" -J "$T/gen"
if [ -f "$OUT/aar/monitor.aar" ]; then unzip -p "$OUT/aar/monitor.aar" classes.jar > "$OUT/aar/monitor.jar"; fi
B=$(pwd)
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_assets=$B/src/main/assets
android_resource_apk=$OUT/resources.ap_
android_custom_package=com.ralralia
P
# The sign-in providers' stand-in (stubs/server ProviderServer): its key, and the test JVM's trust store.
P=$OUT/provider
if [ ! -f "$P/trust.p12" ]; then
  mkdir -p "$P"
  keytool -genkeypair -alias provider -keyalg RSA -keysize 2048 -validity 3650 -dname CN=provider-stand-in -storetype PKCS12 \
    -ext SAN=dns:api.weixin.qq.com,dns:graph.qq.com,dns:api.weibo.com -keystore "$P/key.p12" -storepass changeit
  keytool -exportcert -alias provider -keystore "$P/key.p12" -storepass changeit -file "$P/provider.cer"
  keytool -importcert -noprompt -alias provider -file "$P/provider.cer" -keystore "$P/trust.p12" -storetype PKCS12 -storepass changeit
fi
