#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks each AAR that Maven copied to target/aars,
# puts its classes on the class path (target/classes; test AARs in target/test-classes), links
# src/main/res with the AARs' res through Debian's aapt against Debian's framework-res.apk, makes R
# for com.my.mail, for each AAR's package and for every package whose R the code names, compiles R,
# and writes the test_config.properties through which Robolectric finds the manifest and resources.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
t=$root/target
framework=/usr/share/android-framework-res/framework-res.apk
# Packages whose R the code names by import, or as a bare R in its own package.
code_packages=(
  com.vk.auth.common com.vk.auth.client com.vk.auth.ui com.vk.auth.main com.vk.superapp.browser
  com.vk.superapp.core com.vk.superapp.ui com.vk.core.ui com.vk.core.ui.design.palette
  com.vk.core.drawable com.vk.registrationfunnels com.vk.libuilight com.vk.permission com.vk.location
  resources ru.pelraro ru.pelraro.ui ru.pelraro.resources ru.pelraro.settings ru.pelraro.settings.toggle
  ru.pelraro.settings.choice ru.pelraro.portal.kit ru.pelraro.portal.app.adapter
  ru.pelraro.portalwidget.host ru.pelraro.pin ru.pelraro.uikit.view ru.pelraro.snackbar
  ru.pelraro.ui.fragments.mailbox ru.pelraro.ui.fragments.view ru.pelraro.ui.settings
  ru.pelraro.ui.backdrop ru.pelraro.webcomponent.chrometabs ru.pelraro.web.fragment
  ru.pelraro.util.analytics.logger.radar ru.pelraro.logic.content.impl ru.pelraro.config.translation
)
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/aar" "$t/generated-sources/r"

res_args=()
packages=("${code_packages[@]}")
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar/$name
  out=$t/classes
  case $name in monitor-*) out=$t/test-classes ;; esac
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ] || [ ! -d "$out/META-INF" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qq -o "$jar" -d "$out" -x 'META-INF/MANIFEST.MF' || [ $? -eq 11 ]; fi
    done
    touch "$dir/.done"
  fi
  [ "$out" = "$t/classes" ] || continue
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  packages+=("$package")
done

stamp=$t/r.stamp
if [ ! -f "$stamp" ] || [ -n "$(find src/main/res src/main/assets src/main/AndroidManifest.xml build "$t/aars" -newer "$stamp" 2>/dev/null | head -1)" ]; then
  gen=$t/generated-sources/r
  rm -rf "$gen" && mkdir -p "$gen"
  extra=$(printf '%s\n' "${packages[@]}" | grep -vx 'com.my.mail' | sort -u | paste -sd: -)
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${res_args[@]}" \
    -I "$framework" -J "$gen" -F "$t/resources.ap_" --extra-packages "$extra"
  javac -nowarn --release 17 -J-Xmx4g -d "$t/classes" $(find "$gen" -name '*.java')
  touch "$stamp"
fi

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.my.mail
PROPS
