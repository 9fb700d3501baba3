; Updater of the desktop program: the update (UpdateAssembler's archive) is copied beside this
; script as geo-update-0.9.5.jar and run after install; VERSION and OutFile are set by NsisUpdateAssembler.
!define VERSION 0
Name "4geo update ${VERSION}"
OutFile "update.exe"
InstallDir "$PROGRAMFILES\4geo"
RequestExecutionLevel user

Section
  SetOutPath "$INSTDIR"
  File "geo-update-0.9.5.jar"
  ExecWait 'javaw -jar "$INSTDIR\geo-update-0.9.5.jar"'
SectionEnd
