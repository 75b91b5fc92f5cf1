#!/usr/bin/env bash
# The Android part of the build, which Maven runs in generate-sources (pom.xml): the AARs, the R
# classes (aapt), Robolectric's test_config.properties, the native stand-in library, and the
# stand-in server with its key store, trust store and hosts file. $1: the Gson jar the server uses.
set -euo pipefail
t=target
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools $t/ids/values $t/native $t/server

# AARs: classes onto the class path, res to aapt, each manifest package gets its own R.
res=(-S src/main/res -S $t/ids); pk=(dee.mob.library dee.mob.android)
for a in $t/aar/*.aar; do d=${a%.aar}; mkdir -p "$d"; (cd "$d" && unzip -qo "../$(basename "$a")"); done
for d in $t/aar/*/; do
  [ -f "$d/classes.jar" ] && (cd $t/classes && unzip -qo "../../$d/classes.jar" -x 'META-INF/*' 2>/dev/null || true)
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); [ -n "$p" ] && pk+=("$p")
done

# dee/mob/android/R$id.java holds the ids: aapt is given the same names and values.
ids=$(grep -oE 'public static final int [A-Za-z0-9_]+ = 0x[0-9a-f]+;' 'src/main/java/dee/mob/android/R$id.java' | awk '{print $5, $7}' | tr -d ';')
{ echo '<resources>'; awk '{print "  <item type=\"id\" name=\"" $1 "\"/>"}' <<< "$ids"; echo '</resources>'; } > $t/ids/values/ids.xml
{ echo '<resources>'; awk '{print "  <public type=\"id\" name=\"" $1 "\" id=\"" $2 "\"/>"}' <<< "$ids"; echo '</resources>'; } > $t/ids/values/public.xml

extra=$(IFS=:; echo "${pk[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --extra-packages "$extra" -M src/main/AndroidManifest.xml "${res[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_
# R$id.java stands in for the id class of dee.mob.android.R.
awk '/^    public static final class id \{/{skip=1} !skip{print} skip && /^    \}/{skip=0}' \
  $t/generated-sources/r/dee/mob/android/R.java > $t/R.java && mv $t/R.java $t/generated-sources/r/dee/mob/android/R.java

cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.translator.voice.android
P

# libProguard.so from stubs/native, for this machine.
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" -o $t/native/libProguard.so stubs/native/proguard.c

# Every host the code names is this machine, served by stubs/server with a certificate for them.
hosts="localhost translation.googleapis.com api.cognitive.microsoft.com westeurope.api.cognitive.microsoft.com
  api.cognitive.microsofttranslator.com westeurope.tts.speech.microsoft.com translate.google.com clients4.google.com
  vision.googleapis.com"
echo "127.0.0.1 $(echo $hosts)" > $t/hosts
if [ ! -f $t/truststore.p12 ]; then
  san=$(for h in $hosts; do printf 'dns:%s,' "$h"; done)
  keytool -genkeypair -alias stand-in -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost -ext "SAN=${san%,}" \
    -keystore $t/keystore.p12 -storetype PKCS12 -storepass changeit -keypass changeit
  keytool -exportcert -alias stand-in -keystore $t/keystore.p12 -storepass changeit -file $t/stand-in.cer
  keytool -importcert -noprompt -alias stand-in -file $t/stand-in.cer -keystore $t/truststore.p12 -storetype PKCS12 -storepass changeit
fi
javac -cp "$1" -d $t/server stubs/server/*.java
